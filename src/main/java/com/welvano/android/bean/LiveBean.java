/*
 * Extends BaseItem with one page of live entries: paging counts and iscontinue, and for each
 * Datalist an id, title, image, int livestatus and allowvisitor, and a long usercount.
 * LivePreviewBean has the same fields, but with a long id.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class LiveBean extends BaseItem {
    public Data data;

    public class Data {
        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public ArrayList<Datalist> datalist;
    }

    public class Datalist {
        public int id;
        public String title;
        public String imageurl;
        public int livestatus;
        public int allowvisitor;
        public long usercount;
    }
}
