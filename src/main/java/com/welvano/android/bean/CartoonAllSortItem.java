/*
 * Response listing categories with id, name, icon and an int isfollow; status fields are declared
 * directly, not inherited from BaseItem.
 */
package com.welvano.android.bean;

import java.util.List;

public class CartoonAllSortItem {
    public int code;
    public String message;
    public long servertime;
    public List<DataBean> data;

    public static class DataBean {
        public long id;
        public String name;
        public String icon;
        public int isfollow;

    }
}
