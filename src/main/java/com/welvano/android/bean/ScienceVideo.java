package com.welvano.android.bean;

/**
 * 科普视频: one video of the home page gallery.
 */
public class ScienceVideo {
    /**
     * Only id, title and cover; no playable URL is carried.
     */
    public long id;
    public String title;
    public String imageurl;
}
