/*
 * Search result entry with an id, page, score and key as strings, and a link.
 */
package com.welvano.android.bean;

public class TagSearchBean {

    public long id;
    public String page;
    public String score;
    public String key;
    public String href;

}
