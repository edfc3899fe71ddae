/*
 * Holds a country's area code and two names, with getters and setters. It can be written to and
 * rebuilt from a Parcel, so it can travel in intents or bundles.
 */
package com.telvivo.sdk.showcase.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable country entry: area code and its English and Chinese names.
 */
public class CountryBean implements Parcelable {

    private String nationCode;
    private String enName;
    private String cnName;

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Order: nationCode, enName, cnName. The Parcel constructor must follow it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nationCode);
        dest.writeString(this.enName);
        dest.writeString(this.cnName);
    }

    public CountryBean() {
    }

    /**
     * Reads the three strings in the same order writeToParcel wrote them. Swapping two lines here
     * would swap the values on arrival.
     */
    protected CountryBean(Parcel in) {
        this.nationCode = in.readString();
        this.enName = in.readString();
        this.cnName = in.readString();
    }

    /**
     * Required by Parcelable: Android looks up this public static field named CREATOR to rebuild
     * instances.
     */
    public static final Parcelable.Creator<CountryBean> CREATOR = new Parcelable.Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel source) {
            return new CountryBean(source);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };
}
