package com.welvano.android.bean;

/**
 * 推荐医生/医院: type 1 is a doctor; needpay 0 opens the doctor home, otherwise the paid column
 * page; isfollow 1 when followed.
 */
public class RecommendDoctorListBean {
    public long id;
    public int type;
    public String name;
    public String imageurl;
    public String hospitalname;
    public String deptname;
    public String positionaltitle;
    public String description;
    /**
     * An int here, while SearchHealthNumItem keeps needpay as the String "0".
     */
    public int needpay;
    public int isfollow;
}
