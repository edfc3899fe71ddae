/*
 * Holds a mobile number and nation code, set once in the constructor, to be serialized as a
 * request body.
 */
package com.telvivo.sdk.showcase.entity.param;

/**
 * Body of customer/sms.
 */
public class GetCodeParam {

    private String mobile;
    private String nationCode;

    public GetCodeParam(String mobile, String nationCode) {
        this.mobile = mobile;
        this.nationCode = nationCode;
    }
}
