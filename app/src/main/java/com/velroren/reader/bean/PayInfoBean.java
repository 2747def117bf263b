/*
 * Holds the prepay fields that Gson reads from an order's answer. Callers read them through
 * getters to start the payment.
 */
package com.velroren.reader.bean;

import com.google.gson.annotations.SerializedName;

/** The WeChat pay request an order comes with. */
public class PayInfoBean {

    private PrepayBean prepay;

    public PrepayBean getPrepay() {
        return prepay;
    }

    @Override
    public String toString() {
        return "PayInfoBean{prepay=" + prepay + '}';
    }

    public static class PrepayBean {
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key "package" is a Java keyword, so the field takes another name and this
         * annotation maps the key onto it.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private long timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
            // Leaves out package, noncestr and sign, so logging this object does not print the
            // signature.
            return "PrepayBean{partnerid='" + partnerid + "', prepayid='" + prepayid + "', timestamp=" + timestamp + '}';
        }
    }
}
