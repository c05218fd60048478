package com.alreza.android.jsbridge;

/**
 * Handler taking string data and a CallBackFunction for a string reply.
 */
public interface CnBridgeHandler {
	void handler(String data, CallBackFunction function);
}
