/*
 * Holds five string identifiers for a user, among them account, access token, app id and channel,
 * and is Serializable, so an instance can travel through Java object serialization with all five
 * fields, since none is transient.
 */
package com.brareto.channel_base.bean;

import java.io.Serializable;

public class UnionUserInfo implements Serializable {
    private String union_user_id;
    private String union_user_account;
    private String access_token;
    private String union_app_id;
    private String union_channel;

    /**
     * Accessors keep the underscored field names, so getUnion_user_id pairs with setUnion_user_id
     * for any code that matches getter and setter names.
     */
    public String getUnion_user_id() {
        return union_user_id;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public String getUnion_channel() {
        return union_channel;
    }

    public void setUnion_channel(String union_channel) {
        this.union_channel = union_channel;
    }

    /**
     * Prints every field, each quoted, with unset fields shown as the word null through string
     * concatenation.
     */
    @Override
    public String toString() {
        return "PayUserInfo{" +
                "union_user_id='" + union_user_id + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                ", access_token='" + access_token + '\'' +
                ", union_app_id='" + union_app_id + '\'' +
                ", union_channel='" + union_channel + '\'' +
                '}';
    }
}
