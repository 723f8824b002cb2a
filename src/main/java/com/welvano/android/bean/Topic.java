/*
 * Topic entry with counts kept as strings, a title, image, comment and int is_hot.
 */
package com.welvano.android.bean;

public class Topic {

    public String diggcount;
    public String commentcount;
    public String imageurl;
    public String title;
    public int is_hot;
    public long id;
    public String comment;

}
