/*
 * Maps LiveMessageBean.Articlelist items onto ScienceArticleAdapter's row, starting from an empty
 * list that the base class later replaces.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.LiveMessageBean;

import java.util.ArrayList;

/**
 * 直播详情页“科普”页签的文章列表。
 * 每行：配图、标题、作者、阅读数。点击由使用方处理。
 */
public class KepuAdapter extends ScienceArticleAdapter<LiveMessageBean.Articlelist> {

    public KepuAdapter(Context context) {
        super(context, new ArrayList<LiveMessageBean.Articlelist>());
    }

    @Override
    protected void bind(ViewHolder holder, LiveMessageBean.Articlelist item) {
        // A null viewcount is passed as an empty string, so showArticle always gets text instead
        // of null.
        showArticle(holder, item.imageurl, item.title, item.mpname, item.viewcount == null ? "" : item.viewcount);
    }
}
