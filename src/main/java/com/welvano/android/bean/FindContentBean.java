/*
 * One content card with title, details, a type string, description, image URL, an int style and an
 * id.
 */
package com.welvano.android.bean;

public class FindContentBean {
    public String title;
    public String details;
    public String type;
    public String description;
    public String imageurl;
    public int style;
    public int id;
}
