/*
 * Id, name and image of one organisation shown there.
 */
package com.welvano.android.bean;

/**
 * 政策页顶部的机构.
 */
public class OrganizationBean {
    public long id;
    public String name;
    public String imageurl;
}
