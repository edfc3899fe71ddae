/*
 * Lazily created singleton that reads the stored user id and token through the inherited
 * preference helpers, passing an empty string as the default for each key.
 */
package com.telvivo.sdk.showcase.util;

import android.content.Context;

import com.telvivo.tools.PreferenceUtils;

public class UserPreferences extends PreferenceUtils {
    private UserPreferences() {
    }

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call, without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static UserPreferences sInstance = new UserPreferences();
    }

    public static UserPreferences getInstance() {
        return SingletonHolder.sInstance;
    }





    public String getUserId(Context context) {
        return getPrefString(context, Constants.PREF_KEY_USER_ID, "");
    }


    public String getToken(Context context) {
        return getPrefString(context, Constants.PREF_KEY_TOKEN, "");
    }

}
