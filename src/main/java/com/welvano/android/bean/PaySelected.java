package com.welvano.android.bean;

/**
 * 付费精选: one paid column; ispaid 1 when bought, updateflag 1 when it has new content.
 */
public class PaySelected {
    public long id;
    public String title;
    public String imageurl;
    public int price;
    public String priceunit;
    public int exchangescore;
    public int ispaid;
    /**
     * Ints default to 0, so a missing flag means not bought or not updated.
     */
    public int updateflag;
}
