/*
 * Feeds live-replay recommendations to ScienceArticleAdapter; the list starts empty until setData
 * supplies items.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.LiveMessageBean;

import java.util.ArrayList;

/**
 * 直播回看页的相关推荐。
 * 每行：配图、标题、作者、阅读数。点击由使用方处理。
 */
public class RecommendationAdapter extends ScienceArticleAdapter<LiveMessageBean.Recommendlist> {

    public RecommendationAdapter(Context context) {
        super(context, new ArrayList<LiveMessageBean.Recommendlist>());
    }

    @Override
    protected void bind(ViewHolder holder, LiveMessageBean.Recommendlist item) {
        // viewcount is turned into text with String.valueOf, so a count of 120 shows as 120.
        showArticle(holder, item.imageurl, item.title, item.mpname, String.valueOf(item.viewcount));
    }
}
