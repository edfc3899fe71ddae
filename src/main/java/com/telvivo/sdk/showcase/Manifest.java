/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package com.telvivo.sdk.showcase;

public final class Manifest {

    public static final class permission {
        public static final String app = "getui.permission.GetuiService.com.gxb.wallet.app";
    }
}
