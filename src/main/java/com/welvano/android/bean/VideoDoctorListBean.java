/*
 * Paged response for the home page's doctor video list: data holds total and current counts, an
 * iscontinue flag and entries with id, creation time, image, duration and title.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 主页医生视屏列表实体
 */

public class VideoDoctorListBean extends BaseItem {

    public Data data;


    public class Data {

        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public ArrayList<Datalist> datalist;


    }

    public class Datalist {

        public int id;
        public String createtime;
        public String imageurl;
        public int time;
        public String title;


    }
}
