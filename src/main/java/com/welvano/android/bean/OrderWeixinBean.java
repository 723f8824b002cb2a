/*
 * WeChat pay order response: Data holds the order id and a Params object with the fields the pay
 * request is built from. Params is an inner class of the outer bean, not of Data.
 */
package com.welvano.android.bean;

/**
 * 微信订单: the order id and the signed request fields handed to the pay SDK.
 */
public class OrderWeixinBean extends BaseItem {
    public Data data;

    public class Data {
        public String orderid;
        public Params params;
    }

    public class Params {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String ispackage;
        public String sign;

        /**
         * Lists every Params field except sign, so logging a Params leaves the signature out of
         * the log.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "appid='" + appid + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", ispackage='" + ispackage + '\'' +
                    '}';
        }
    }
}
