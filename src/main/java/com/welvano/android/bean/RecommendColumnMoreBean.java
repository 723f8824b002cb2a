/*
 * One page of RecommendColumnListBean entries; iscontinue is true while another page follows.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 推荐专栏: one page.
 */
public class RecommendColumnMoreBean extends BaseItem {
    public DataBean data;

    public class DataBean {
        public boolean iscontinue;
        public ArrayList<RecommendColumnListBean> datalist;
    }
}
