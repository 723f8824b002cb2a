/*
 * Extends BaseItem with a health record split into six history lists and one Profile. Every list
 * uses the same HealthrecordInfo type, an id and a name, so only the list an entry sits in tells
 * its category apart. Profile gathers personal and body data, with bmi as a double and height,
 * weight and age as ints.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class HealthrecordBean extends BaseItem {
    public Data data;


    public class Data {
        public ArrayList<HealthrecordInfo> obstericalhistory;
        public ArrayList<HealthrecordInfo> ops;
        public ArrayList<HealthrecordInfo> habits;
        public ArrayList<HealthrecordInfo> contactantallergy;
        public ArrayList<HealthrecordInfo> drugallergy;
        public ArrayList<HealthrecordInfo> familialdisease;
        public Profile profile;
    }

    public class Profile {
        public long id;
        public String username;
        public String truename;
        public String avatar;
        public int gender;
        public String birthday;
        public double bmi;
        public int height;
        public int weight;
        public int age;
        public String jobname;
        public String address;
        public String qrcodeurl;

    }

    public class HealthrecordInfo {
        public long id;
        public String name;
    }

}
