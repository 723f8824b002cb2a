/*
 * One page of OrganListBean items; iscontinue is true while another page follows.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 入驻机构: one page of organisations.
 */
public class OrganComeBean extends BaseItem {
    public Data data;

    public class Data {
        public boolean iscontinue;
        public ArrayList<OrganListBean> datalist;
    }
}
