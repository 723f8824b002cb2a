/*
 * One home feed entry whose type code picks the content kind. It carries mp author fields and
 * content fields such as title, url, topicid and a list of image URLs. It keeps commentcount and
 * diggcount as strings and sortindex as a string.
 */
package com.welvano.android.bean;

import java.util.List;

public class HomePageBean {
    public long id;
    public int type; //1：文章；2：专题；3：问卷；4：视频；
    public int istop;
    public String sortindex;

    public int mptype;
    public String mpheadimageurl;
    public String mpname;
    public String mpdeptname;
    public String mporgname;
    public String mpintro;
    public int mpid;
    public int mpfollow;
    public String title;
    public String description;
    public int articletype;
    public String url;
    public long topicid;
    public List<String> imageurl;
    public String commentcount;
    public String diggcount;
    public String mptitle;
    /**
     * isrefreshshow is the only boolean here, while the other flags such as istop and mpfollow are
     * ints.
     */
    public boolean isrefreshshow;
}
