/*
 * Shared constants: a request code for country selection, intent and preference keys, and numeric
 * status codes for HTTP and message results.
 */
package com.telvivo.sdk.showcase.util;

public class Constants {
    public static final int FLAG_SELECT_COUNTRY = 1000;
    public static final String INTENT_EXTRA = "extra";
    public static final String COUNTRY_INFO = "country_info";

    /**
     * preference keys
     */
    public static final String PREF_KEY_USER_ID = "userId";
    /**
     * Holds the same string as COUNTRY_INFO, so the intent extra and this preference key share one
     * name.
     */
    public static final String PREF_KEY_COUNTRY_INFO = "country_info";
    public static final String PREF_KEY_TOKEN = "token";
    public static final String ASSET_SYMBOL = "asset_symbol";

    public static final String IS_ENGLISH = "is_english";

    public static final int HTTP_SUCCESS = 200;
    public static final int HTTP_FAIL = 400;
    public static final int MSG_SUCCESS = 200;
    public static final int MSG_FAIL = 404;

}
