/*
 * Fills video rows on a doctor's home page. show sets the cover, title and duration. The avatar is
 * then hidden, and the name line holds the publish time.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;

import com.welvano.android.bean.DoctorHomeInfoBean;

import java.util.ArrayList;

/**
 * 医生主页的视频列表：封面、标题、时长、发布时间。点击由医生主页处理。
 */
public class VideoDoctorAdapter extends VideoRowAdapter<DoctorHomeInfoBean.DataBean.VideolistBean> {

    public VideoDoctorAdapter(Context context, ArrayList<DoctorHomeInfoBean.DataBean.VideolistBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, DoctorHomeInfoBean.DataBean.VideolistBean item) {
        show(holder, item.imageurl, item.title, item.time);
        // 医生主页里都是本人的视频，不再显示头像，名字一栏显示发布时间
        holder.iv_head.setVisibility(View.GONE);
        // createtime is shown as given, with no formatting here.
        holder.tv_name.setText(item.createtime);
    }
}
