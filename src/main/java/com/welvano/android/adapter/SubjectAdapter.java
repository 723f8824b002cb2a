/*
 * Binds each topic entry's title and image URL into the shared big-image row of the base adapter.
 * The image height is scaled to the width passed at construction.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.SubjectList;

/**
 * 专题列表页。
 * 每行是一张按屏宽等比缩放的专题大图加标题（column_article_item 里的专题样式）。点击由使用方处理。
 */
public class SubjectAdapter extends SubjectImageAdapter<SubjectList.Datalist> {

    public SubjectAdapter(Context context, int width) {
        super(context, width);
    }

    @Override
    protected void bind(ViewHolder holder, SubjectList.Datalist bean) {
        showSubject(holder, bean.title, bean.imageurl);
    }
}
