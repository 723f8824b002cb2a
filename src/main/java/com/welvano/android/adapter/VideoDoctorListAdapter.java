/*
 * Binds video rows the same way as the doctor home list, for a page whose adapter starts with an
 * empty list and is filled through setData.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;

import com.welvano.android.bean.VideoDoctorListBean;

import java.util.ArrayList;

/**
 * 医生的视频列表页：封面、标题、时长、发布时间。点击由视频列表页处理。
 */
public class VideoDoctorListAdapter extends VideoRowAdapter<VideoDoctorListBean.Datalist> {

    public VideoDoctorListAdapter(Context context) {
        super(context, new ArrayList<VideoDoctorListBean.Datalist>());
    }

    @Override
    protected void bind(ViewHolder holder, VideoDoctorListBean.Datalist item) {
        show(holder, item.imageurl, item.title, item.time);
        // The avatar is hidden on every row, and the name line carries the publish time instead.
        holder.iv_head.setVisibility(View.GONE);
        holder.tv_name.setText(item.createtime);
    }
}
