package com.welvano.android.bean;

/**
 * 入驻机构: one organisation; isfollow 1 when followed.
 */
public class OrganListBean {
    public long id;
    public String name;
    public String imageurl;
    public String description;
    /**
     * An int flag, 0 by default, so a missing value reads as not followed.
     */
    public int isfollow;
}
