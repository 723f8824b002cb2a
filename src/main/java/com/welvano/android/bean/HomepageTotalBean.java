/*
 * Extends BaseItem with the home tab payload: a Notify holding the dailypaper string, DBActRecom
 * tab entries, a toplist of HomePageBean items, and one page of articles whose counts and
 * iscontinue flag describe paging. toplist and articlelist.datalist share the HomePageBean type.
 */
package com.welvano.android.bean;

import com.welvano.android.db.DBActRecom;

import java.util.List;

public class HomepageTotalBean extends BaseItem {

    public HomePageTempBean data;

    public class HomePageTempBean {
        public Notify notify; //包含dailypaper  健康日报
        public List<DBActRecom> tablist;
        public List<HomePageBean> toplist; //置顶文章列表
        public HomePageActicleBean articlelist; //健康说文章列表
    }

    public class HomePageActicleBean {
        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public List<HomePageBean> datalist;
    }

    public class Notify {
        public String dailypaper;
    }

}
