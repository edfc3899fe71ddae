/*
 * Gathers login request fields through setters only; with no getters, the values are read only by
 * serializing the fields, as GsonUtil.toJson does.
 */
package com.telvivo.sdk.showcase.entity.param;

/**
 * Body of customer/login, filled by InitUtil.getLoginParam.
 */
public class LoginParam {

    private String mobile;
    private String nationCode;
    private String code;
    private String deviceId;
    private String osVersion;
    private String version;
    private String model;
    /**
     * Fields never set stay null, and Gson's default settings leave null fields out of the JSON.
     */
    private String referUser;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setReferUser(String referUser) {
        this.referUser = referUser;
    }
}
