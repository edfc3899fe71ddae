/*
 * Holder with one field, the introduction text, read and written through its getter and setter.
 */
package com.telvivo.sdk.showcase.entity.bean;

/**
 * An asset's detail, the data of customer/{userId}/asset/{symbol}/info.
 */
public class AssetDetailBean {

    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
