/*
 * Maps each followed column onto a FollowedArticleAdapter row. showHead fills in the name and
 * avatar. Then the latest article's type, article type and title go to showArticle, or
 * showNoArticle is used when there is no article.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.RecommendColumnListBean;

import java.util.ArrayList;

/**
 * 关注页里我关注的疾病栏目。
 * 每行：头像、名称、最新一篇的标题（前面按类型加 [漫画]/[视频]/[专题] 标签）。点击由使用方处理。
 */
public class AttentionColumnAdapter extends FollowedArticleAdapter<RecommendColumnListBean> {

    public AttentionColumnAdapter(Context mContext, ArrayList<RecommendColumnListBean> list) {
        super(mContext, list);
    }

    @Override
    protected void bind(ViewHolder holder, RecommendColumnListBean dataBean) {
        showHead(holder, dataBean.name, dataBean.imageurl);
        // A column with no article yet has a null article field.
        if (dataBean.article == null) {
            showNoArticle(holder);
        } else {
            showArticle(holder, dataBean.article.type, dataBean.article.articletype, dataBean.article.title);
        }
    }
}
