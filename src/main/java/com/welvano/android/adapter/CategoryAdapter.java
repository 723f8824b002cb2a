/*
 * Supplies IconGridAdapter with each category's icon and name; the base class builds the cells.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.Category;

import java.util.List;

/**
 * 首页漫画模块下面的分类横条：图标 + 分类名。点击由首页处理。
 */
public class CategoryAdapter extends IconGridAdapter<Category> {

    public CategoryAdapter(Context context, List<Category> list) {
        super(context, list);
    }

    /**
     * Returned to the base class as this item's icon value.
     */
    @Override
    protected String icon(Category item) {
        return item.icon;
    }

    @Override
    protected String title(Category item) {
        return item.name;
    }
}
