/*
 * Response model for a single doctor's profile: identity, title, introduction, specialty,
 * hospital, department, fan count and follow state.
 */
package com.welvano.android.bean;

public class DoctorDetailBean extends BaseItem {

    public Data data;

    public class Data {
        public long id;
        public String name;
        public String positionaltitle;
        public String introduction;
        public String specialty;
        public String imageurl;
        public String hospitalname;
        public String deptname;
        public int fanscount;
        public int type;
        public int isfollow;     //  0未关注 、1关注
    }
}
