/*
 * Extends BaseItem with a list of FindBean sections as its data.
 */
package com.welvano.android.bean;

import java.util.List;

public class FindTotalBean extends BaseItem {
    public List<FindBean> data;
}
