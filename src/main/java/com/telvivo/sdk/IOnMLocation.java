package com.telvivo.sdk;

public interface IOnMLocation {
    /**
     * @param isBack 是否成功
     * @param lag    lat+","+lon
     */
    public void onMLocation(boolean isBack, String lag);
}
