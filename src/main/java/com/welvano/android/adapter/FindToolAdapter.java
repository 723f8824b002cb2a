package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.FindTool;

import java.util.List;

/**
 * 发现页的工具网格（排行榜、自测工具等）：图标 + 名称。点击由发现页处理。
 */
public class FindToolAdapter extends IconGridAdapter<FindTool> {

    public FindToolAdapter(Context context, List<FindTool> list) {
        super(context, list);
    }

    @Override
    protected String icon(FindTool item) {
        return item.icon;
    }

    @Override
    protected String title(FindTool item) {
        return item.title;
    }
}
