/*
 * Extends BaseItem with a basic profile: name, phone, int sex, age, marriage and fertility, and
 * the careabouthistory text. Data is a Serializable inner class, so serializing it also writes its
 * enclosing bean.
 */
package com.welvano.android.bean;

import java.io.Serializable;

public class HealthRecordInfoBean extends BaseItem implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public String name;
        public String phone;
        public int sex;
        public int age;
        public int marriage;
        public int fertility;
        public String careabouthistory;
    }
}
