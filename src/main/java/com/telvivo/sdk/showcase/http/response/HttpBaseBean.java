/*
 * Generic reply wrapper whose payload type T is fixed per call, for example through
 * ParameterizedTypeImpl; only data has a getter.
 */
package com.telvivo.sdk.showcase.http.response;

/**
 * The server's reply envelope: code, msg and the payload in data.
 */
public class HttpBaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
