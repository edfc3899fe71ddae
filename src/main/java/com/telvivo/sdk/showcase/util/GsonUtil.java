/*
 * Shares one lazily created Gson through getInstance and converts objects to JSON and JSON back to
 * a given class.
 */
package com.telvivo.sdk.showcase.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static GsonUtil mInstance;
    private Gson gson = new Gson();

    private GsonUtil() {
    }

    public static GsonUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GsonUtil();
        }
        return mInstance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Takes a plain Class, so the type arguments of a generic target are lost.
     */
    public <T> T json2Bean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
