package com.welvano.android.bean;

/**
 * 支付宝订单: the order id and the signed order string handed to the pay SDK.
 */
public class OrderBean extends BaseItem {
    public Data data;

    /**
     * Non-static inner class, so instances need an enclosing OrderBean.
     */
    public class Data {
        public String orderid;
        public String params;
    }
}
