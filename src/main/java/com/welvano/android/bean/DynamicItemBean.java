/*
 * One feed item with text, file, image and video fields side by side, plus mp author details and
 * the needpay and ispaid flags. DiseaseRelatedItemBean.DetailsBean has these same fields plus
 * filesize and mpdeptname.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class DynamicItemBean {

    public long id;
    public String title;
    public String summary;
    public long time;
    public String url;

    public String filepath;
    public long filetime;


    public long mpid;
    public String mpname;
    public String mpheadimageurl;
    public String mporgname;

    //文章
    public String imageurl;

    public ArrayList<String> imagearray;

    //收费信息
    public int needpay;  //是否需要付费 1：需要 0：不需要
    public int ispaid;   //用户是否已付费 1：已付费 0：未付费

    public String videourl;


}
