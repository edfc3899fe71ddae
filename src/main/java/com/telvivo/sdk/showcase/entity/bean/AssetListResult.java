/*
 * Wraps a list of asset beans as a Parcelable. The list is written as a typed list and rebuilt
 * with AssetListBean.CREATOR, so each element goes through that bean's own field order.
 */
package com.telvivo.sdk.showcase.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssetListResult implements Parcelable {

    private List<AssetListBean> assets;

    public List<AssetListBean> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetListBean> assets) {
        this.assets = assets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.assets);
    }

    public AssetListResult() {
    }

    protected AssetListResult(Parcel in) {
        // createTypedArrayList returns a new ArrayList, or null when a null list was written.
        this.assets = in.createTypedArrayList(AssetListBean.CREATOR);
    }

    public static final Parcelable.Creator<AssetListResult> CREATOR = new Parcelable.Creator<AssetListResult>() {
        @Override
        public AssetListResult createFromParcel(Parcel source) {
            return new AssetListResult(source);
        }

        @Override
        public AssetListResult[] newArray(int size) {
            return new AssetListResult[size];
        }
    };
}
