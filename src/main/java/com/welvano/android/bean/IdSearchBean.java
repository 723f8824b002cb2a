/*
 * Pairs a numeric id with a page string.
 */
package com.welvano.android.bean;

public class IdSearchBean {
    public long id;
    public String page;
}
