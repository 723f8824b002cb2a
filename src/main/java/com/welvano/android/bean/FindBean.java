/*
 * One section of the find page: title-row fields (title, icon, listurl, hasmore, style) followed
 * by its FindContentBean entries.
 */
package com.welvano.android.bean;

import java.util.List;

public class FindBean {

    public String title;
    public String icon;
    public String listurl;
    public int hasmore;
    public int style;
    public List<FindContentBean> list;

}
