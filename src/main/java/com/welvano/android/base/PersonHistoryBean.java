/*
 * Data holder that extends BaseItem with a data member holding a remark and a list of
 * PersonHistory records.
 */
package com.welvano.android.base;

import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.PersonHistory;

import java.util.List;

public class PersonHistoryBean extends BaseItem {


    public Data data;

    /**
     * This is a non-static inner class, so each Data instance belongs to an enclosing
     * PersonHistoryBean.
     */
    public class Data {
        public String remark;
        public List<PersonHistory> datalist;
    }
}
