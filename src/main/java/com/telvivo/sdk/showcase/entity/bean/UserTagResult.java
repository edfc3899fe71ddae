/*
 * Holds a credit level and a list of tag beans and implements Parcelable. The level is written
 * first and the tags second, and the parcel constructor must read them in the same order. The tags
 * are rebuilt through UserTagBean.CREATOR.
 */
package com.telvivo.sdk.showcase.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserTagResult implements Parcelable {

    /**
     * Boxed so an absent level stays null; writeValue and readValue keep that null across the
     * parcel.
     */
    private Integer creditLevel;
    private List<UserTagBean> tags;

    public Integer getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(Integer creditLevel) {
        this.creditLevel = creditLevel;
    }

    public List<UserTagBean> getTags() {
        return tags;
    }

    public void setTags(List<UserTagBean> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.creditLevel);
        dest.writeTypedList(this.tags);
    }

    public UserTagResult() {
    }

    protected UserTagResult(Parcel in) {
        // readValue returns Object, so the cast restores the Integer, and a null written earlier
        // reads back as null.
        this.creditLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tags = in.createTypedArrayList(UserTagBean.CREATOR);
    }

    public static final Parcelable.Creator<UserTagResult> CREATOR = new Parcelable.Creator<UserTagResult>() {
        @Override
        public UserTagResult createFromParcel(Parcel source) {
            return new UserTagResult(source);
        }

        @Override
        public UserTagResult[] newArray(int size) {
            return new UserTagResult[size];
        }
    };
}
