/*
 * Converts dp to pixels.
 */
package com.telvivo.sdk.util;

import android.content.Context;

public class UIUtils {

    /**
     * Converts dp to whole pixels for this screen's density, rounding to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5, so 15;
        // at density 2.75 it gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
