/*
 * Reports whether the device runs API level 21 (Lollipop) or later.
 */
package com.telvivo.tools;

import android.os.Build;

public class VersionUtils {

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
