package com.alreza.stub.backend;

class ShopApi extends Api {
    ShopApi(Store s) {
        super(s);
    }
}
