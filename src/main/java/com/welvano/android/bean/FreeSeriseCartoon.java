/*
 * One cartoon series entry with an id, a title, an image URL and a link.
 */
package com.welvano.android.bean;

public class FreeSeriseCartoon {
    public long id;
    public String title;
    public String imageurl;
    public String href;
}
