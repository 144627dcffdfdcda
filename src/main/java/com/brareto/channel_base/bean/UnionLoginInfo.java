/*
 * Holds an authorize code, an account string and a new-user flag as a Parcelable so the three
 * values can be handed between Android components and rebuilt on the other side through CREATOR.
 */
package com.brareto.channel_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnionLoginInfo implements Parcelable {
    private boolean is_new_user;
    private String authorize_code;
    private String union_user_account;

    public UnionLoginInfo() {
    }

    /**
     * Parcel order is authorize_code, union_user_account, then the flag, which differs from
     * declaration order; this read must keep matching writeToParcel, not the field list.
     */
    protected UnionLoginInfo(Parcel in) {
        authorize_code = in.readString();
        union_user_account = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0, so a true flag round-trips
        // as 1 and false as 0.
        is_new_user = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorize_code);
        dest.writeString(union_user_account);
        dest.writeByte((byte) (is_new_user ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by name when a UnionLoginInfo is read from a Parcel; it delegates to the protected
     * constructor above.
     */
    public static final Creator<UnionLoginInfo> CREATOR = new Creator<UnionLoginInfo>() {
        @Override
        public UnionLoginInfo createFromParcel(Parcel in) {
            return new UnionLoginInfo(in);
        }

        @Override
        public UnionLoginInfo[] newArray(int size) {
            return new UnionLoginInfo[size];
        }
    };

    public String getAuthorize_code() {
        return authorize_code;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setAuthorize_code(String authorize_code) {
        this.authorize_code = authorize_code;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public boolean is_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    @Override
    public String toString() {
        return "UnionLoginInfo{" +
                "authorize_code='" + authorize_code + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                '}';
    }
}
