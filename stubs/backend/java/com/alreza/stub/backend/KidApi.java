package com.alreza.stub.backend;

class KidApi extends Api {
    KidApi(Store s) {
        super(s);
    }
}
