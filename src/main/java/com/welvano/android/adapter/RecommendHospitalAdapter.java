/*
 * Uses the same row as the doctor adapter; only the follow-button hook differs, reporting the row
 * position to an optional FollowHospitalListener.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.RecommendDoctorListBean;

import java.util.ArrayList;

/**
 * 推荐关注的医院/机构（关注页的推荐、推荐医院列表）。
 * 每行：头像、名称、说明、关注按钮；点关注按钮交给 FollowHospitalListener，点行由使用方处理。
 */
public class RecommendHospitalAdapter extends RecommendFollowAdapter {

    FollowHospitalListener listener;

    public RecommendHospitalAdapter(Context mContext, ArrayList<RecommendDoctorListBean> list) {
        super(mContext, list);
    }

    public void setListener(FollowHospitalListener listener) {
        this.listener = listener;
    }

    @Override
    protected void follow(int position) {
        // No listener means the tap is dropped.
        if (listener != null) {
            listener.followHospital(position);
        }
    }

    /**
     * 点了第 position 行的关注按钮（关注或取消由实现方按当前状态决定）。
     */
    public interface FollowHospitalListener {
        void followHospital(int position);
    }
}
