/*
 * Keeps the running Application in a static field for getInstance and initializes GXBAgent at
 * process start. getInstance returns null before onCreate runs.
 */
package com.telvivo.sdk.showcase.common;

import android.app.Application;

import com.telvivo.sdk.GXBAgent;

public class BaseApplication extends Application {

    private static BaseApplication mInstance;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        GXBAgent.init(this);
    }
}
