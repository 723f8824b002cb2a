/*
 * Fills replay highlight rows with the cover, title and duration only; the avatar and name line
 * are hidden. The adapter starts with an empty list and is filled through setData.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;

import com.welvano.android.bean.LiveMessageBean;

import java.util.ArrayList;

/**
 * 直播回看页的看点片段：封面、标题、时长。点击由回看页处理（播放该片段）。
 */
public class WatchPointAdapter extends VideoRowAdapter<LiveMessageBean.Clips> {

    public WatchPointAdapter(Context context) {
        super(context, new ArrayList<LiveMessageBean.Clips>());
    }

    @Override
    protected void bind(ViewHolder holder, LiveMessageBean.Clips item) {
        show(holder, item.imageurl, item.title, item.time);
        holder.iv_head.setVisibility(View.GONE);
        // Neither view is made visible again by this adapter, so recycled rows stay without them.
        holder.tv_name.setVisibility(View.GONE);
    }
}
