/*
 * Enum singleton: each constant builds its Retrofit once, in its constructor, when the enum is
 * first used, and create returns service proxies bound to BASE_URL.
 */
package com.telvivo.sdk.showcase.http.retro;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * One Retrofit per backend, made once.
 */
public enum RetrofitInstance {

    OVERSEAS;

    /**
     * The backend's base URL, ending in "/". It points at this machine, where the backend
     * stand-in listens.
     */
    public static final String BASE_URL = "http://127.0.0.1:8089/";

    private final Retrofit retrofit;

    RetrofitInstance() {
        // Replies reach the listeners on the main thread, as the screens update views in them.
        retrofit = new Retrofit.Builder().baseUrl(BASE_URL).callbackExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Retrofit's asynchronous callbacks run through this executor, so each reply is
                // queued on the main looper and runs after the work already queued there.
                new Handler(Looper.getMainLooper()).post(command);
            }
        }).build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
