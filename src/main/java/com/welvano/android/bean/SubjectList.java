/*
 * Paged subject list response: each entry has an id, a creation time string, an image URL and a
 * title, alongside total and current counts and an iscontinue flag.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class SubjectList extends BaseItem {


    public Data data;

    public class Data {

        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public ArrayList<Datalist> datalist;


    }

    public class Datalist {

        public long id;
        public String createtime;
        public String imageurl;
        public String title;

    }

}
