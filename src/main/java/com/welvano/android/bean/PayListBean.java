/*
 * A page of paid columns: Data carries iscontinue and the Datalist rows, each with price,
 * priceunit and exchangescore. Datalist is a sibling inner class of PayListBean, not nested inside
 * Data.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 付费专栏列表: one page; ispaid 1 when bought.
 */
public class PayListBean extends BaseItem {
    public Data data;

    public class Data {
        public boolean iscontinue;
        public ArrayList<Datalist> datalist;
    }

    public class Datalist {
        public int id;
        public String title;
        public String description;
        public String imageurl;
        public int price;
        public String priceunit;
        public int exchangescore;
        public int ispaid;
    }
}
