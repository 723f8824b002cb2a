/*
 * Response model for an article detail callback: data carries the article id, title and link, plus
 * its share text, link and image.
 */
package com.welvano.android.bean;

/**
 * 文章详情回掉的实体类
 */

public class ShareSubjectBean extends BaseItem {

    public Data data;


    public class Data {

        public Shareinfo shareinfo;
        public String href;
        public long id;
        public String title;


    }
    public class Shareinfo {

        public String description;
        public String href;
        public String imageurl;
        public String title;


    }
}
