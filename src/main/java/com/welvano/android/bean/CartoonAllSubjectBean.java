/*
 * Response holding a page of series entries with price, set, update time, pay and exchange
 * details, and iscontinue for paging.
 */
package com.welvano.android.bean;

import java.util.List;

public class CartoonAllSubjectBean {
    public int code;
    public String message;
    public long servertime;
    public DataBean data;

    public static class DataBean {
        public boolean iscontinue;
        public List<ListBean> list;

        public static class ListBean {
            public long id;
            public String imageurl;
            public String title;
            public String seriestitle;
            public int price;
            public int set;
            public String updatetime;
            public String priceunit;
            public int needpay;
            public int isupdated;
            public int exchangescore;
            /**
             * A boxed Boolean, so unlike the int flags it stays null when no value is set, and
             * unboxing it in a condition then throws NullPointerException.
             */
            public Boolean isexchange;
            public int ispaid;

        }
    }
}
