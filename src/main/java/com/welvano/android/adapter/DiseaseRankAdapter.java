/*
 * Maps each ranked disease bean to ColumnFollowAdapter.show, which draws the row and its follow
 * state.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.DiseaseRankBean;

import java.util.ArrayList;

/**
 * 关注排行里的疾病栏目排行。
 * 每行：名称、最新文章标题、关注按钮；点关注按钮交给 FollowListener，点行由使用方处理。
 */
public class DiseaseRankAdapter extends ColumnFollowAdapter<DiseaseRankBean.DataBean> {

    public DiseaseRankAdapter(Context context, ArrayList<DiseaseRankBean.DataBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, DiseaseRankBean.DataBean bean) {
        // A missing article is passed as null, which makes show clear the latest-article line.
        show(holder, bean.name, bean.article == null ? null : bean.article.title, bean.isfollow);
    }
}
