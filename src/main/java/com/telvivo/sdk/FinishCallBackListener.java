/*
 * Callback that GXBAgent.logout invokes after closing its screens, passing on whether the SDK
 * should be destroyed.
 */
package com.telvivo.sdk;

public interface FinishCallBackListener {
    /**
     * 是否销毁SDK
     *
     * @param isNeedDestroySDK
     */
    public void finish(boolean isNeedDestroySDK);
}
