/*
 * Holds the base URL of the wallet pages, on the same host and port as RetrofitInstance.BASE_URL.
 */
package com.telvivo.tools;

public class GXBApi {

    /**
     * The wallet web app's base URL, ending in "/". It points at this machine, where the backend
     * stand-in listens.
     */
    public static final String WALLET_URL = "http://127.0.0.1:8089/wallet/";
}
