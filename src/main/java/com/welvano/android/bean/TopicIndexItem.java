/*
 * One topic index entry describing an article by id, type, title, link, image URL, mpname, string
 * counts and sortindex.
 */
package com.welvano.android.bean;

public class TopicIndexItem  {

    public int id;
    public int articletype;
    public long articleid;
    public String title;
    public String commentcount;
    public String readcount;
    public String href;
    public String imageurl;
    public String mpname;
    public String description;
    public int sortindex;

}
