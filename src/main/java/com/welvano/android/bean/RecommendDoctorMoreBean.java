/*
 * One page of RecommendDoctorListBean entries; iscontinue is true while another page follows.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 推荐医生/医院: one page.
 */
public class RecommendDoctorMoreBean extends BaseItem {
    public DataBean data;

    public class DataBean {
        public boolean iscontinue;
        public ArrayList<RecommendDoctorListBean> datalist;
    }
}
