/*
 * Holds a ranking response: code, message and servertime plus a list of DataBean entries. Each
 * entry has a name, an int follow flag and one nested article.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

//疾病-排行
public class DiseaseRankBean {

    public int code;
    public String message;
    public long servertime;
    public ArrayList<DataBean> data;

    public class DataBean {
        public int id;
        public String name;
        /**
         * isfollow is an int here, whereas DiseaseAttentionBean.Datalist keeps it as a boolean.
         */
        public int isfollow;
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
