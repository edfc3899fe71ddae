/*
 * Builds a generic Type at run time, such as a wrapper around a payload class, which Gson needs to
 * parse generic JSON because type arguments are erased.
 */
package com.telvivo.sdk.showcase.http.retro;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A raw class with its type arguments, e.g. HttpBaseBean&lt;MineInfoBean&gt;, for Gson.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        this.args = args;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // null marks a top-level class, not a nested one.
        return null;
    }
}
