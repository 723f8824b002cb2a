/*
 * Plain holder of a topic's id, title, image URL and URL.
 */
package com.welvano.android.bean;

public class DiseaseTopic {
    public long id;
    public String title;
    public String imageurl;
    public String url;
}
