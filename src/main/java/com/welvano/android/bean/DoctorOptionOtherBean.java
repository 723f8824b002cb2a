/*
 * Extends BaseItem with a list of days. Each day gives date, weekday and dailyindex as strings,
 * plus the DoctorOptionDay entries for that day.
 */
package com.welvano.android.bean;

import java.util.List;

public class DoctorOptionOtherBean extends BaseItem {

    public List<DoctorOptionDayEntity> data;

    public class DoctorOptionDayEntity {
        public String date;
        public String weekday;
        public String dailyindex;
        public List<DoctorOptionDay> list;
    }
}
