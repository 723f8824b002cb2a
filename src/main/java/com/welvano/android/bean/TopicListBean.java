/*
 * Paged topic list response: data holds total and current counts, an iscontinue flag and the list
 * of topic entries.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class TopicListBean extends BaseItem {

    public Data data;


    public class Data {

        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public ArrayList<Datalist> datalist;


    }

    public class Datalist {

        public int id;
        public String comment;
        /**
         * createtime is held as a long here, while diggcount and commentcount are strings.
         */
        public long createtime;
        public String diggcount;
        public String commentcount;
        public String imageurl;
        public String title;


    }

}
