/*
 * Describes one related item as a type string plus a DetailsBean. DetailsBean holds fields for
 * several content kinds side by side: text, file, video, image, mp author and payment. A given
 * item need not fill all of them.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

//疾病-相关-Item
public class DiseaseRelatedItemBean {

    public long id;
    public String type;
    public DetailsBean details;

    public static class DetailsBean {
        public long id;
        public String title;
        public String summary;
        public long time;
        public String url;
        public String filepath;
        public long filetime;
        public long filesize;
        public String videourl;

        public long mpid; //文章（动态、音频）都有
        public String mpname;
        public String mpheadimageurl;
        public String mpdeptname;
        public String mporgname;

        //图文
        public String imageurl;

        /**
         * imagearray is a list of strings kept apart from the single imageurl field.
         */
        public ArrayList<String> imagearray;

        //收费信息
        public int needpay; //是否需要付费 1：需要 0：不需要
        public int ispaid;  //用户是否已付费 1：已付费 0：未付费

    }
}
