/*
 * Reuses the shared recommended-follow row and only routes follow-button taps, by position, to an
 * optional FollowDoctorListener.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.RecommendDoctorListBean;

import java.util.ArrayList;

/**
 * 推荐关注的医生（关注页的推荐、推荐医生列表）。
 * 每行：头像、名称、说明、关注按钮；点关注按钮交给 FollowDoctorListener，点行由使用方处理。
 */
public class RecommendDoctorAdapter extends RecommendFollowAdapter {

    FollowDoctorListener listener;

    public RecommendDoctorAdapter(Context mContext, ArrayList<RecommendDoctorListBean> list) {
        super(mContext, list);
    }

    public void setListener(FollowDoctorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void follow(int position) {
        // No listener means the tap is dropped.
        if (listener != null) {
            listener.followDoctor(position);
        }
    }

    /**
     * 点了第 position 行的关注按钮（关注或取消由实现方按当前状态决定）。
     */
    public interface FollowDoctorListener {
        void followDoctor(int position);
    }
}
