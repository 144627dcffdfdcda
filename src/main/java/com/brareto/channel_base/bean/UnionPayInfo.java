/*
 * Holds the values of a payment request, from trade number and product details through server,
 * role, currency, pay type, token, platform and agent, and implements Parcelable so it can be sent
 * between Android components. Setters fill it piecewise with no checks, and getters return the
 * stored values unchanged. The Parcel constructor and writeToParcel share one fixed sequence of
 * eight values, and CREATOR ties that constructor to the platform's unparceling.
 */
package com.brareto.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnionPayInfo implements Parcelable {
    private String out_trade_no;
    private String async_callback_url;
    private String product_name;
    private String product_desc;
    /**
     * Numeric product amount as an int, kept apart from total_charge; both start at 0 until set.
     */
    private int product_amount;
    private String product_id;
    private int total_charge;
    private String server_id;
    private String role_id;
    private String role_name;
    private int rate;
    private String currency_code;
    private int pay_type;
    private String access_token;
    private int platform_id;
    private String agent_type;


    public UnionPayInfo() {

    }

    /**
     * Reads four strings, one int, then three strings, matching writeToParcel line for line; any
     * change to one side must be mirrored on the other or every later value shifts.
     */
    protected UnionPayInfo(Parcel in) {
        out_trade_no = in.readString();
        async_callback_url = in.readString();
        product_name = in.readString();
        product_desc = in.readString();
        // total_charge sits between the strings, so it is read with readInt at exactly this
        // position; moving it would make readString consume its bytes.
        total_charge = in.readInt();
        server_id = in.readString();
        role_id = in.readString();
        role_name = in.readString();
    }

    /**
     * Writes the same eight values the constructor reads, in the same order; flags is not
     * consulted because nothing written here depends on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(out_trade_no);
        dest.writeString(async_callback_url);
        dest.writeString(product_name);
        dest.writeString(product_desc);
        dest.writeInt(total_charge);
        dest.writeString(server_id);
        dest.writeString(role_id);
        dest.writeString(role_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name by the platform to rebuild instances, and newArray gives a null-filled
     * array of the requested size.
     */
    public static final Creator<UnionPayInfo> CREATOR = new Creator<UnionPayInfo>() {
        @Override
        public UnionPayInfo createFromParcel(Parcel in) {
            return new UnionPayInfo(in);
        }

        @Override
        public UnionPayInfo[] newArray(int size) {
            return new UnionPayInfo[size];
        }
    };

    public String getOutTradeNo() {
        return out_trade_no;
    }

    /**
     * Setter names use camelCase while the backing fields use underscores, so setOutTradeNo and
     * setCallBackUrl write out_trade_no and async_callback_url.
     */
    public void setOutTradeNo(String outTradeNo) {
        this.out_trade_no = outTradeNo;
    }

    public String getCallBackUrl() {
        return async_callback_url;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.async_callback_url = callBackUrl;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public String getProductDesc() {
        return product_desc;
    }

    public void setProductDesc(String product_desc) {
        this.product_desc = product_desc;
    }


    public int getTotalCharge() {
        return total_charge;
    }

    public void setTotalCharge(int totalCharge) {
        this.total_charge = totalCharge;
    }

    public String getServerId() {
        return server_id;
    }

    public void setServerId(String serverId) {
        this.server_id = serverId;
    }

    public String getRoleId() {
        return role_id;
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    public String getRoleName() {
        return role_name;
    }

    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    public int getProductAmount() {
        return product_amount;
    }

    public void setProductAmount(int productAmount) {
        this.product_amount = productAmount;
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currency_code = currencyCode;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    public void setPayType(int payType) {
        this.pay_type = payType;
    }

    public int getPayType() {
        return pay_type;
    }

    public void setAccessToken(String accessToken) {
        this.access_token = accessToken;
    }

    public String getAccessToken() {
        return access_token;
    }

    /**
     * Unlike most accessors here, the platform_id and agent_type pairs keep the underscored field
     * names.
     */
    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public void setAgent_type(String agent_type) {
        this.agent_type = agent_type;
    }

    public String getAgent_type() {
        return agent_type;
    }
}
