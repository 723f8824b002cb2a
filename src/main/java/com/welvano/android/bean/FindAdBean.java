/*
 * Flat holder for one find-page ad: id, title, style, image URL, a details string and an int type.
 */
package com.welvano.android.bean;

public class FindAdBean {
    public long id;
    public String title;
    public String style;
    public String imgurl;
    public String details;
    public int type;
}
