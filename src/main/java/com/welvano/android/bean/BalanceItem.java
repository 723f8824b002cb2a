/*
 * Response whose data payload is a single string, on top of BaseItem's status fields.
 */
package com.welvano.android.bean;

/**
 * 我的页面下，我的余额
 */
public class BalanceItem extends BaseItem{
    public String data;
}
