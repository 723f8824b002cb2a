/*
 * Holds a doctor ranking response. Each DataBean entry carries a doctor's profile fields and an
 * int isfollow flag.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class DoctorRankBean {


    public int code;
    public String message;
    public long servertime;
    public ArrayList<DataBean> data;

    public class DataBean {
        public long id;
        public int type;
        public String name;
        public String positionaltitle;
        public String deptname;
        public String hospitalname;
        public String imageurl;
        public String description;
        public int isfollow;
    }

}
