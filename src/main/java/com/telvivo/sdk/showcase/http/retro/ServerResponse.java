package com.telvivo.sdk.showcase.http.retro;

/**
 * HttpRequest always calls this with code 200 or 400. On 400, data is "".
 */
public interface ServerResponse<T> {

    /**
     * @param requestCode 请求
     * @param code        200 为可用
     * @param msg         服务器返回的提示信息
     * @param data        回应数据
     */
    void onResponse(int requestCode, int code, String msg, T data);


}
