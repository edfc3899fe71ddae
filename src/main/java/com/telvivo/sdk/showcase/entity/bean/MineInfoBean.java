/*
 * Holds a user's profile as plain fields with getters and setters, for a JSON parser or a caller
 * to fill; nothing is checked or derived.
 */
package com.telvivo.sdk.showcase.entity.bean;

/**
 * The user's profile, the data of customer/{userId}.
 */
public class MineInfoBean {

    private String nickName;
    /**
     * A boxed Integer, so a number missing from the reply stays null rather than becoming 0.
     */
    private Integer memberNumber;
    private String phone;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(Integer memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
