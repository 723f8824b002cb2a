/*
 * Binds article-topic entries into the row layout supplied by ScienceArticleAdapter. The picture
 * appears only when the entry has an image URL; the title, author, read count and comment count
 * always fill their fields.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvano.android.bean.TopicIndexItem;

import java.util.List;

/**
 * 文章专题页的文章列表：配图（有才显示）、标题、作者、阅读数、评论数。点击由专题页处理。
 */
public class TopicIndexAdapter extends ScienceArticleAdapter<TopicIndexItem> {

    public TopicIndexAdapter(Context context, List<TopicIndexItem> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, TopicIndexItem item) {
        // An empty or null URL hides the picture. Visibility is set in both branches because a
        // recycled row may come from an entry of the other kind.
        if (TextUtils.isEmpty(item.imageurl)) {
            holder.iv_img.setVisibility(View.GONE);
        } else {
            holder.iv_img.setVisibility(View.VISIBLE);
            loadImage(holder, item.imageurl);
        }
        holder.tv_content.setText(item.title);
        holder.tv_name.setText(item.mpname);
        // 阅读数在页面点开文章后就地加一再刷新
        holder.tv_read_num.setText(item.readcount);
        // The second count field receives the comment count.
        holder.tv_zan_num.setText(item.commentcount);
    }
}
