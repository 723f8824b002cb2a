/*
 * Extends BaseItem with a discover page. It holds one Dailypaper (date, weekday, dailyindex and
 * ListBean entries, each with an id, a title and an index) and a list of ToolBean tools. Each tool
 * has an int id and type plus key, title, tooltip, icon and cornormark strings.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class NewDiscoverBean extends BaseItem {

    public Data data;

    public class Data {

        public Dailypaper dailypaper;
        public ArrayList<ToolBean> toollist;

    }

    public class Dailypaper {

        public String date;
        public String weekday;
        public String dailyindex;
        public ArrayList<ListBean> list;
    }

    public class ToolBean {
        public int id;
        public int type;
        public String key;
        public String title;
        public String tooltip;
        public String icon;
        public String cornormark;
    }

    public class ListBean {
        public int id;
        public String title;
        public int index;
    }
}
