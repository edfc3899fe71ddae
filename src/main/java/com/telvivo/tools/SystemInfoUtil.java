/*
 * Wraps the platform calls that give a device id, this app's version name, the OS release and the
 * model, each returned as a string.
 */
package com.telvivo.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and package facts, read anew on every call.
 */
public class SystemInfoUtil {

    public static String getDeviceId(Context context) {
        // ANDROID_ID is a hex string; since Android 8 it differs for each app signing key, user
        // and device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The version name of this app's package, or "" when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
