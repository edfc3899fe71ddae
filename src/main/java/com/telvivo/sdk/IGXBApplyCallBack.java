package com.telvivo.sdk;

public interface IGXBApplyCallBack {
    /**
     * @param isBack 是否成功
     * @param url    成功返回的信息 失败时返回空窜
     */
    public void gfdApplyCallBack(boolean isBack, String url);
}
