/*
 * Extends BaseItem with one page of folder items. totalcount, currentcount and iscontinue describe
 * paging, and each FolderItem gives an id, a hospital, a department and a date string.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class FolderBean extends BaseItem {

    public Data data;

    public class Data {

        public int totalcount;
        public int currentcount;
        public boolean iscontinue;
        public ArrayList<FolderItem> datalist;

    }

    public class FolderItem {

        public int id;
        public String hospitalname;
        public String deptname;
        public String date;
    }
}
