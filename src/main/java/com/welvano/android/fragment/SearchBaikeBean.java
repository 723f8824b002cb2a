/*
 * Serializable holder for one entry's id, title, description, image URL and link.
 */
package com.welvano.android.fragment;

import java.io.Serializable;

public class SearchBaikeBean implements Serializable{
    public int id;
    public String title;
    public String description;
    public String imageurl;
    public String url;
}
