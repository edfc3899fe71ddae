/*
 * Builds a login request from the phone number, nation code, verification code and referrer the
 * caller supplies, adding device id, OS version, app version and phone model read from the device.
 */
package com.telvivo.sdk.showcase.util;

import android.content.Context;

import com.telvivo.sdk.showcase.entity.param.LoginParam;
import com.telvivo.tools.SystemInfoUtil;

public class InitUtil {
    public static LoginParam getLoginParam(Context context, String mobile,
                                           String nationCode, String code, String referUser) {
        LoginParam loginParam = new LoginParam();
        loginParam.setMobile(mobile);
        loginParam.setNationCode(nationCode);
        loginParam.setCode(code);
        // Device details come from SystemInfoUtil, which needs the context for the device id and
        // app version.
        loginParam.setDeviceId(SystemInfoUtil.getDeviceId(context));
        loginParam.setOsVersion(SystemInfoUtil.getBuildVersion());
        loginParam.setVersion(SystemInfoUtil.getAppVersion(context));
        loginParam.setModel(SystemInfoUtil.getPhoneModel());
        loginParam.setReferUser(referUser);
        return loginParam;
    }
}
