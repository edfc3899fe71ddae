/*
 * Stand-in for Getui's push SDK (com.igexin.sdk.PushManager), whose artifact can't be had here.
 * It keeps the alias bound on this device and a client id it made once, both in SharedPreferences;
 * no pushes are received.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_push";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean bindAlias(Context context, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        return true;
    }

    /**
     * Unbinds the alias if it is the one bound; isSelf (only this device) changes nothing here.
     */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        SharedPreferences prefs = prefs(context);
        if (alias == null || !alias.equals(prefs.getString(KEY_ALIAS, null))) {
            return false;
        }
        prefs.edit().remove(KEY_ALIAS).apply();
        return true;
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = prefs(context);
        String cid = prefs.getString(KEY_CLIENT_ID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, cid).apply();
        }
        return cid;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
