/*
 * Three read-only fields with getters, and no setters or constructor. Until something fills them,
 * code is 0 and msg and data are null.
 */
package com.telvivo.network.retrofit.entity;

/**
 * The server's reply envelope: code (200 when usable), msg (the server's message) and data.
 */
public class HttpResult {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
