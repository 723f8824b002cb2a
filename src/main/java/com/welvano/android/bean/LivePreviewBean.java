/*
 * Live preview card: a long id, title, image URL, int livestatus and allowvisitor, and a long
 * usercount.
 */
package com.welvano.android.bean;

public class LivePreviewBean {
    public long id;
    public String title;
    public String imageurl;
    public int livestatus;
    public int allowvisitor;
    public long usercount;
}
