/*
 * Parses a JSON response into HttpBaseBean<T> or HttpBaseBean<List<T>> by building the generic
 * Type at runtime, because a Class alone drops the type argument. For example, fromJsonArray(json,
 * AssetListBean.class) yields HttpBaseBean<List<AssetListBean>>.
 */
package com.telvivo.sdk.showcase.http.retro;

import com.google.gson.Gson;
import com.telvivo.sdk.showcase.http.response.HttpBaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class Json2BaseBean {

    public static <T> HttpBaseBean<T> fromJsonObject(String json, Class<T> clazz) {
        Type type = new ParameterizedTypeImpl(HttpBaseBean.class, new Class[]{clazz});
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static <T> HttpBaseBean<List<T>> fromJsonArray(String json, Class<T> clazz) {
        Type type = new ParameterizedTypeImpl(HttpBaseBean.class, new Type[]{new ParameterizedTypeImpl(List.class, new Class[]{clazz})});
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }
}
