/*
 * Holds a response that lists followed doctors. Each DataBean gives the name, title, department,
 * image, an int needpay and one ArticleBean.
 */
package com.welvano.android.bean;

import java.util.List;

//我的关注-医生-状态
public class DoctorAttentionBean {

    public int code;
    public String message;
    public long servertime;
    public List<DataBean> data;

    public class DataBean {
        public long id;
        public int type;
        public String name;
        public String positionaltitle;
        public String deptname;
        public String imageurl;
        public ArticleBean article;
        public int needpay;

    }

    /**
     * ArticleBean is declared beside DataBean rather than inside it, so its type is
     * DoctorAttentionBean.ArticleBean.
     */
    public class ArticleBean {
        public int id;
        public String title;
        public String createtime;
        public int type;
        public int articletype;
        public String href;
    }

}
