/*
 * Response listing entries with name, department, title, image, needpay and type, each paired with
 * one ArticleBean; the status fields are declared here, not inherited.
 */
package com.welvano.android.bean;

import java.util.List;

public class AttentionDoctorBean {
    public int code;
    public String message;
    public long servertime;
    public List<DataBean> data;

    public static class DataBean {
        public long id;
        public String name;
        public String deptname;
        public String positionaltitle;
        public String imageurl;
        public int needpay;
        public int type;
        public ArticleBean article;

        /**
         * Static nested, so an ArticleBean can be created without a DataBean instance.
         */
        public static class ArticleBean {
            public long id;
            public String title;
            public String href;
            public int type;
            public int articletype;
            public String createtime;
        }
    }
}
