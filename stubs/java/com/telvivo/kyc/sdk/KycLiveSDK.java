/*
 * Stand-in for the face-liveness KYC SDK (com.telvivo.kyc.sdk.KycLiveSDK). The real one needs a camera
 * and the vendor's service, so this one answers at once that liveness was not verified; only a test,
 * through setResultForTest, can make it answer true.
 */
package com.telvivo.kyc.sdk;

import android.app.Activity;

public class KycLiveSDK {

    private static final KycLiveSDK INSTANCE = new KycLiveSDK();

    private boolean testResult;

    private KycLiveSDK() {
    }

    public static KycLiveSDK getInstance() {
        return INSTANCE;
    }

    public void startLiveVerify(Activity activity, String token, KycLiveResultCallable callable) {
        callable.setLivenessResult(testResult);
    }

    /**
     * Tests only: the answer the next verifications give.
     */
    public void setResultForTest(boolean result) {
        testResult = result;
    }
}
