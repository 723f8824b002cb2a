/*
 * Binds RecommendDoctorListBean rows for recommended doctors and institutions alike, choosing
 * which fields to show by type and leaving the follow-button hook to subclasses.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;

import com.welvano.android.bean.RecommendDoctorListBean;

import java.util.ArrayList;

/**
 * 推荐关注的医生和医院/机构（RecommendDoctorAdapter、RecommendHospitalAdapter）共用的一行：
 * 头像、名称、说明、关注按钮；两者只有关注按钮的监听不同。
 */
abstract class RecommendFollowAdapter extends FollowRowAdapter<RecommendDoctorListBean> {

    RecommendFollowAdapter(Context mContext, ArrayList<RecommendDoctorListBean> list) {
        super(mContext, list);
    }

    @Override
    protected void bind(ViewHolder holder, RecommendDoctorListBean data) {
        // iv_v is enabled only for type 1 rows and disabled for every other type.
        holder.iv_v.setEnabled(data.type == 1);
        show(holder, data.imageurl, data.name, data.isfollow);
        // type 1 是医生：显示医院和科室职称；其余（机构等）显示简介
        if (data.type == 1) {
            holder.tv_info.setText(data.hospitalname);
            // Made visible again because a recycled row may come from a non-doctor row that hid
            // it; nulls become empty strings, so deptname D with no positionaltitle gives "D ".
            holder.tv_depart.setVisibility(View.VISIBLE);
            holder.tv_depart.setText((data.deptname == null ? "" : data.deptname) + " "
                    + (data.positionaltitle == null ? "" : data.positionaltitle));
        } else {
            holder.tv_info.setText(data.description);
            holder.tv_depart.setVisibility(View.GONE);
        }
    }
}
