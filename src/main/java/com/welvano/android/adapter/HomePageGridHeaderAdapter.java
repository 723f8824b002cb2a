/*
 * Adapts HomeGridHeaderBean items to IconGridAdapter by supplying each bean's icon and title.
 * description is not overridden, so the base class hides the description line in every cell.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.HomeGridHeaderBean;

import java.util.List;

/**
 * 首页头部的入口网格：图标 + 名称。点击由首页处理。
 */
public class HomePageGridHeaderAdapter extends IconGridAdapter<HomeGridHeaderBean> {

    public HomePageGridHeaderAdapter(Context context, List<HomeGridHeaderBean> list) {
        super(context, list);
    }

    @Override
    protected String icon(HomeGridHeaderBean item) {
        return item.icon;
    }

    @Override
    protected String title(HomeGridHeaderBean item) {
        return item.title;
    }
}
