/*
 * Carries one asset's symbol, amount, introduction, type, icon, coin price and financial amount,
 * and implements Parcelable so instances can be put into Intents or Bundles. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding or reordering
 * a field in one place without the other misreads every later field.
 */
package com.telvivo.sdk.showcase.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetListBean implements Parcelable {

    private String symbol;
    private double amount;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAssetsType() {
        return assetsType;
    }

    public void setAssetsType(String assetsType) {
        this.assetsType = assetsType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * coinPrice and financialAmount are boxed Doubles so they can be null, which is why they go
     * through writeValue and readValue rather than writeDouble and readDouble.
     */
    public Double getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(Double coinPrice) {
        this.coinPrice = coinPrice;
    }

    public Double getFinancialAmount() {
        return financialAmount;
    }

    public void setFinancialAmount(Double financialAmount) {
        this.financialAmount = financialAmount;
    }

    private String introduction;
    private String assetsType;
    private String icon;
    private Double coinPrice;
    private Double financialAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.symbol);
        dest.writeDouble(this.amount);
        dest.writeString(this.introduction);
        dest.writeString(this.assetsType);
        dest.writeString(this.icon);
        // writeValue stores a type tag before the value, so a null Double survives the round trip
        // and comes back from readValue as null.
        dest.writeValue(this.coinPrice);
        dest.writeValue(this.financialAmount);
    }

    public AssetListBean() {
    }

    /**
     * Must mirror writeToParcel exactly: symbol, amount, introduction, assetsType, icon,
     * coinPrice, financialAmount.
     */
    protected AssetListBean(Parcel in) {
        this.symbol = in.readString();
        this.amount = in.readDouble();
        this.introduction = in.readString();
        this.assetsType = in.readString();
        this.icon = in.readString();
        this.coinPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.financialAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android finds this static field by its name CREATOR when rebuilding instances; it delegates
     * to the protected parcel constructor.
     */
    public static final Parcelable.Creator<AssetListBean> CREATOR = new Parcelable.Creator<AssetListBean>() {
        @Override
        public AssetListBean createFromParcel(Parcel source) {
            return new AssetListBean(source);
        }

        @Override
        public AssetListBean[] newArray(int size) {
            return new AssetListBean[size];
        }
    };
}
