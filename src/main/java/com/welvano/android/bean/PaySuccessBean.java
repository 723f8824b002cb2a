package com.welvano.android.bean;

/**
 * 支付成功事件: the id of the item just paid for.
 */
public class PaySuccessBean {
    /**
     * long, matching PaySelected.id; 0 if the poster never sets it.
     */
    public long id;
}
