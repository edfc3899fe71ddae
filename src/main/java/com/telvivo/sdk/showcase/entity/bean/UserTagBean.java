/*
 * Carries one tag name across Android component boundaries as a Parcelable: writeToParcel writes
 * the name as a single string, and CREATOR rebuilds an object by reading it back through the
 * Parcel constructor.
 */
package com.telvivo.sdk.showcase.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable user tag, one entry of UserTagResult's tags.
 */
public class UserTagBean implements Parcelable {

    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagName);
    }

    public UserTagBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so a new field must be added to both
     * at the same position.
     */
    protected UserTagBean(Parcel in) {
        this.tagName = in.readString();
    }

    public static final Parcelable.Creator<UserTagBean> CREATOR = new Parcelable.Creator<UserTagBean>() {
        @Override
        public UserTagBean createFromParcel(Parcel source) {
            return new UserTagBean(source);
        }

        @Override
        public UserTagBean[] newArray(int size) {
            return new UserTagBean[size];
        }
    };
}
