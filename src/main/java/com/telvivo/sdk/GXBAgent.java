/*
 * Holds process-wide SDK state in a lazily created singleton. init stores a static Context that
 * getInstance checks, so init must run before any other access or an IllegalStateException is
 * thrown. auth opens GXBHomeActivity with the URL tagged with platform=android. Screens register
 * themselves in a map keyed by class name, so logout can finish them all and then notify the
 * FinishCallBackListener. The agent also carries a query string and a user-agent string for other
 * code to read.
 */
package com.telvivo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvivo.sdk.activity.GXBHomeActivity;
import com.telvivo.tools.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

public class GXBAgent {
    /**
     * Static so that throwIfNotInit can test it without an instance; it is held for the life of
     * the process.
     */
    private static Context mContext;

    private FinishCallBackListener finishCallBackListener;

    /**
     * Keyed by class name, so a second instance of the same activity class replaces the first
     * entry, and only the latest instance is finished on logout.
     */
    private HashMap<String, Activity> openActivityMap;

    /**
     * Default suffix until initGenerateQuery replaces it; it begins with '?', and
     * WalletHomeActivity appends it directly to its base URL.
     */
    public String generateQuery = "?platform=android";

    /**
     * 保存url userAgent
     */
    public String userAgent;

    private static GXBAgent gxbAgent = null;

    private GXBAgent() {
    }

    /**
     * @param context 请务必传入applicaton类型的context，用于整个生命周期
     */
    public static void init(Context context) {
        // The context has to be stored first, because getInstance throws while mContext is still
        // null.
        mContext = context;
        getInstance();
    }

    public void setFinishCallBackListener(FinishCallBackListener finishCallBackListener) {
        this.finishCallBackListener = finishCallBackListener;
    }

    public void auth(Activity activity, String authUrl) {
        // A blank URL is ignored silently and no screen opens.
        if (!StringUtils.isBlank(authUrl)) {
            Intent intent = new Intent(activity, GXBHomeActivity.class);
            intent.putExtra("agent_auth_url", pinUrl(authUrl));
            activity.startActivity(intent);
        }
    }

    private String pinUrl(String authUrl) {
        String resUrl = "";
        String[] urlParts = authUrl.split("\\?");
        if (urlParts.length == 1) {
            resUrl = authUrl + "?platform=android";
        } else {
            resUrl = authUrl + "&platform=android";
        }
        return resUrl;
    }

    public void logout(boolean isDestroy) {
        // Activities are finished before the listener runs, so the callback sees the SDK screens
        // already closing.
        closeAllActivity();
        if (finishCallBackListener != null) {
            finishCallBackListener.finish(isDestroy);
        }
    }

    /**
     * Brand and model are joined with an underscore into one parameter, so brand X and model Y
     * give model=X_Y. The values are inserted as given, without URL encoding.
     */
    public void initGenerateQuery(String osVersion, String brand, String model, String deviceId, String version) {
        generateQuery = String.format("?platform=android&osVersion=%s&model=%s&deviceId=%s&version=%s&os=android", osVersion, brand + "_" + model, deviceId, version);
    }

    /**
     * close all activity of this sdk ,invoke when logout
     */
    public void closeAllActivity() {
        // The map exists only after the first addOpenActivity call, so before that this does
        // nothing. Entries stay in the map and leave it only through removeActivity.
        if (openActivityMap != null) {
            Iterator<String> keyIter = openActivityMap.keySet().iterator();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                Activity activity = openActivityMap.get(key);
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 防止用户不登出的操作，多次登录产生多个activity,所以每次登录都存下打开的activity，等用户登出的时候全部关闭
     *
     * @param activity
     */
    public void addOpenActivity(Activity activity) {
        if (openActivityMap == null) {
            openActivityMap = new HashMap<String, Activity>();
        }
        openActivityMap.put(activity.getClass().getName(), activity);
    }

    /**
     * 销毁关闭的页面
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (openActivityMap != null) {
            // Removes by class name, so this drops whatever instance is stored under that class,
            // even a newer one than the activity passed in.
            openActivityMap.remove(activity.getClass().getName());
        }
    }


    /**
     * Gets the current GXBAgent instance including all the settings.
     *
     * @return a GXBAgent instance including all the settings
     */
    public static GXBAgent getInstance() {
        // Checks initialization on every call, even after the instance exists.
        throwIfNotInit();
        if (gxbAgent == null) {
            // The second null check inside the lock keeps threads that race on first use from
            // creating two instances.
            synchronized (GXBAgent.class) {
                if (gxbAgent == null) {
                    gxbAgent = new GXBAgent();
                }
            }
        }
        return gxbAgent;
    }

    /**
     * throw exception if this static class not initialized by {@link GXBAgent#init(Context)}
     */
    private static void throwIfNotInit() {
        if (mContext == null)
            throw new IllegalStateException("公信宝SDK尚未初始化，在使用前应该执行init()");
    }

    /**
     * @return GXBAgent 中的context
     */
    public Context getContext() {
        return mContext;
    }

    public Context getAppContext() {
        // Unlike getContext, this returns the application context even when init was given an
        // Activity, as WalletHomeActivity does.
        return mContext.getApplicationContext();
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
