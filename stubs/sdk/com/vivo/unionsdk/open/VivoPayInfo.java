/*
 * Stand-in for the vivo union SDK (sign-in, billing, exit dialog), which no registry serves: only
 * the members the app calls. See the README.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    String appId;
    String cpOrderNo;
    String notifyUrl;
    String orderAmount;
    String productDesc;
    String productName;
    String extInfo;
    String vivoSignature;
    String extUid;

    public static class Builder {
        private final VivoPayInfo mInfo = new VivoPayInfo();

        public Builder setAppId(String appId) {
            mInfo.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            mInfo.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            mInfo.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            mInfo.orderAmount = orderAmount;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            mInfo.productDesc = productDesc;
            return this;
        }

        public Builder setProductName(String productName) {
            mInfo.productName = productName;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            mInfo.extInfo = extInfo;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            mInfo.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            mInfo.extUid = extUid;
            return this;
        }

        public VivoPayInfo build() {
            return mInfo;
        }
    }
}
