/*
 * Response model for a tag list: data holds the category list and a paged list of VideoBean
 * entries with total and current counts.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 标签列表实体类
 */

public class ViewListBean extends BaseItem {

    public Data data;

    public class Data {

        public ArrayList<Catelist> catelist;
        public Videolist videolist;

    }

    public class Videolist {

        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public ArrayList<VideoBean> datalist;


    }
}
