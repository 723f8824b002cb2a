/*
 * FindBean's title-row fields on their own: title, style, icon, listurl and hasmore.
 */
package com.welvano.android.bean;

public class FindTitleBean {
    public String title;
     public int  style;
     public String icon;
     public String listurl;
     public int hasmore;
}
