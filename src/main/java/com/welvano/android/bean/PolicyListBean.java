package com.welvano.android.bean;

/**
 * 政策: one policy article; imageurl is "" when it has no picture.
 */
public class PolicyListBean {
    public long id;
    public String title;
    public String source;
    public String publishtime;
    /**
     * Check for empty, not only null, before loading a picture.
     */
    public String imageurl;
    public String href;
}
