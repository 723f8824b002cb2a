package com.welvano.android.bean;

import java.util.ArrayList;

//疾病-关注-状态
public class DiseaseAttentionBean {

    /**
     * Response envelope for the disease follow list; data holds one entry per disease.
     */
    public int code;
    public String message;
    public long servertime;
    public ArrayList<DataBean> data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing DiseaseAttentionBean.
     */
    public class DataBean {
        public int id;
        public String name;
        public ArticleBean article;

        public class ArticleBean {
            public int id;
            public String title;
            public String createtime;
            public int type;
            public int articletype;
            public String href;
        }
    }
}
