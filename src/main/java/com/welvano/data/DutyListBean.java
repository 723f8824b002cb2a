/*
 * Extends BaseItem with a list of DutyBean days, each giving a weekday, an onduty flag and three
 * int slots.
 */
package com.welvano.data;

import java.util.ArrayList;

public class DutyListBean extends BaseItem {
    public ArrayList<DutyBean> data;

    public class DutyBean {
        public int weekday;
        public boolean onduty;
        public int morning;
        public int afternoon;
        public int evening;
    }

}
