package com.alreza.stub.backend;

class TeachApi extends Api {
    TeachApi(Store s) {
        super(s);
    }
}
