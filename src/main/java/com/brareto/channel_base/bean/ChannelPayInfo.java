/*
 * Carries one payment request between Android components by flattening itself into a Parcel and
 * rebuilding from one. writeToParcel and the Parcel constructor must walk the same six values in
 * the same order, and CREATOR is the hook the platform calls to run that constructor. The
 * no-argument constructor plus setters serve code that fills in a request by hand.
 */
package com.brareto.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for a channel payment request. The amount is held as a String, while
 * totalCharge is a separate int.
 */
public class ChannelPayInfo implements Parcelable {
    private String outTradeNo;
    private String callBackUrl;
    private String productName;
    private String productDesc;
    private String amount;
    private int totalCharge;

    public ChannelPayInfo() {

    }

    /**
     * Reads back the values in exactly the order writeToParcel wrote them: five strings, then the
     * int. Reordering or adding a field on only one side shifts every later read, so amount would
     * land in another field or totalCharge would be read from the wrong bytes.
     */
    protected ChannelPayInfo(Parcel in) {
        outTradeNo = in.readString();
        callBackUrl = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        amount = in.readString();
        totalCharge = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outTradeNo);
        dest.writeString(callBackUrl);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(amount);
        dest.writeInt(totalCharge);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android locates this public static field by name when unparceling; without it, reading a
     * ChannelPayInfo from a Parcel fails.
     */
    public static final Creator<ChannelPayInfo> CREATOR = new Creator<ChannelPayInfo>() {
        @Override
        public ChannelPayInfo createFromParcel(Parcel in) {
            return new ChannelPayInfo(in);
        }

        @Override
        public ChannelPayInfo[] newArray(int size) {
            return new ChannelPayInfo[size];
        }
    };

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(int totalCharge) {
        this.totalCharge = totalCharge;
    }

    @Override
    public String toString() {
        return "ChannelPayInfo{" +
                "outTradeNo='" + outTradeNo + '\'' +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", amount='" + amount + '\'' +
                ", totalCharge=" + totalCharge +
                '}';
    }
}
