/*
 * Maps recommended-column beans onto ColumnFollowAdapter's row, passing the name, the latest
 * article title and the follow flag.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.RecommendColumnListBean;

import java.util.ArrayList;

/**
 * 推荐关注的疾病栏目（关注页的推荐、推荐栏目列表）。
 * 每行：名称、最新文章标题、关注按钮；点关注按钮交给 FollowListener，点行由使用方处理。
 */
public class RecommendColumnAdapter extends ColumnFollowAdapter<RecommendColumnListBean> {

    public RecommendColumnAdapter(Context context, ArrayList<RecommendColumnListBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, RecommendColumnListBean bean) {
        // A bean without an article passes null as the title text instead of failing on
        // article.title.
        show(holder, bean.name, bean.article == null ? null : bean.article.title, bean.isfollow);
    }
}
