/*
 * Plugs organization beans into IconGridAdapter by giving imageurl as each cell's icon and name as
 * its title.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.OrganizationBean;

import java.util.ArrayList;

/**
 * 政策页头部的机构横条：机构图标 + 名称。点击由政策页处理（打开机构主页）。
 */
public class PolicyHeaderAdapter extends IconGridAdapter<OrganizationBean> {

    public PolicyHeaderAdapter(Context context, ArrayList<OrganizationBean> list) {
        super(context, list);
    }

    @Override
    protected String icon(OrganizationBean item) {
        return item.imageurl;
    }

    @Override
    protected String title(OrganizationBean item) {
        return item.name;
    }
}
