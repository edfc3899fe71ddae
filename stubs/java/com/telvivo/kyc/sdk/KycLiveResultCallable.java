/*
 * Stand-in for the face-liveness KYC SDK's result callback (com.telvivo.kyc.sdk), which can't be had here.
 */
package com.telvivo.kyc.sdk;

public interface KycLiveResultCallable {

    /**
     * @param result true when the face was verified as live
     */
    void setLivenessResult(boolean result);
}
