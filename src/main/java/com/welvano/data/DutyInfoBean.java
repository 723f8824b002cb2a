/*
 * Extends BaseItem with morning, afternoon and evening DayDuty slots, each pairing an int n with a
 * flag.
 */
package com.welvano.data;

public class DutyInfoBean extends BaseItem {
    public DutyInfo data;

    public class DutyInfo {
        public DayDuty morning;
        public DayDuty afternoon;
        public DayDuty evening;
    }

    public class DayDuty {
        public int n;
        public boolean flag;
    }

}
