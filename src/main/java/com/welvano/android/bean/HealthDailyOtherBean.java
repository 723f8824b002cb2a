/*
 * Extends BaseItem with one day of HealthyDailyInfo entries under a date, weekday and dailyindex
 * string. toString prints data through HealthyCatrgoryEntity's default toString, which shows its
 * class name and hash rather than its fields.
 */
package com.welvano.android.bean;

import java.util.List;

public class HealthDailyOtherBean extends BaseItem {

    public HealthyCatrgoryEntity data;


    public class HealthyCatrgoryEntity {
        public String date;
        public String weekday;
        public String dailyindex;
        public List<HealthyDailyInfo> list;
    }


    @Override
    public String toString() {
        return "HealthDailyOtherBean{" +
                "data=" + data +
                '}';
    }
}
