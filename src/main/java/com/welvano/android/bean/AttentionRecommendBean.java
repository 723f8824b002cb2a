/*
 * Response whose DataBean carries focusallcount and three lists; doctorlist and hospitallist share
 * the RecommendDoctorListBean type, while columnlist uses RecommendColumnListBean.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class AttentionRecommendBean {

    public int code;
    public String message;
    public DataBean data;
    public long servertime;

    public static class DataBean {
        public int focusallcount;
        public ArrayList<RecommendDoctorListBean> doctorlist;
        public ArrayList<RecommendDoctorListBean> hospitallist;
        public ArrayList<RecommendColumnListBean> columnlist;

    }
}
