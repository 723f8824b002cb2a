/*
 * Holds the title, description, image URL and link of a shared web page.
 */
package com.welvano.android.bean;

public class ShareWebbean {

    public String title;
    public String desc;
    public String imgurl;
    public String link;

}
