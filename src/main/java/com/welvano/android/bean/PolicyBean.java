/*
 * Data pairs the whole organisation list with a PolicyList page, so only the policies paginate
 * through iscontinue.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 政策首页: the organisations and one page of policies.
 */
public class PolicyBean extends BaseItem {
    public Data data;

    public class Data {
        public ArrayList<OrganizationBean> organizationlist;
        public PolicyList policylist;
    }

    public class PolicyList {
        public boolean iscontinue;
        public ArrayList<PolicyListBean> datalist;
    }
}
