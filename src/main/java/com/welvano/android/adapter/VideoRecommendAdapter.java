/*
 * Fills recommended-video rows with the cover, title and duration, then the author's avatar and
 * name.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;

import com.welvano.android.bean.VideoDetailsBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 视频详情页的相关推荐：封面、标题、时长、作者头像与名字。点击由视频详情页处理。
 */
public class VideoRecommendAdapter extends VideoRowAdapter<VideoDetailsBean.Recommend> {

    public VideoRecommendAdapter(Context context, ArrayList<VideoDetailsBean.Recommend> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, VideoDetailsBean.Recommend item) {
        show(holder, item.imageurl, item.title, item.time);
        // Set visible on every bind, so each row shows the avatar whatever the layout's default
        // is.
        holder.iv_head.setVisibility(View.VISIBLE);
        // The avatar uses the square display options, unlike the cover, which uses the general
        // ones.
        imageLoader.displayImage(item.authorheadimageurl, holder.iv_head, DisplayOptions.squareOption());
        holder.tv_name.setText(item.authorname);
    }
}
