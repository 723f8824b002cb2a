/*
 * Holds a topic page response. DataBean pairs a banner (image, link and share info) with ListBean,
 * one page of entries whose totalcount, currentcount and iscontinue describe paging. The nested
 * classes are static, so they can be created without an enclosing instance.
 */
package com.welvano.android.bean;

import java.util.List;

//疾病-专题
public class DiseaseSubjectBean {

    public int code;
    public String message;
    public long servertime;

    public DataBean data;

    public static class DataBean {
        public BannerBean banner;
        public ListBean list;

        public static class BannerBean {
            public String imageurl;
            public String linkurl;
            public ShareInfoBean shareinfo;
        }

        public static class ListBean {

            public int totalcount;
            public int currentcount;
            public boolean iscontinue;
            public List<DatalistBean> datalist;

            public static class DatalistBean {

                public long id;
                public String imageurl;
                public String title;
                public String createtime;
                public String href;
            }
        }
    }
}
