/*
 * Stand-in for the vivo union SDK (sign-in, billing, exit dialog), which no registry serves: only
 * the members the app calls. See the README.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String mTransNo;

    OrderResultInfo(String transNo) {
        mTransNo = transNo;
    }

    public String getTransNo() {
        return mTransNo;
    }
}
