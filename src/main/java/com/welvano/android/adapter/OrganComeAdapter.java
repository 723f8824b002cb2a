/*
 * Fills FollowRowAdapter's shared row with organization beans and forwards follow-button taps, by
 * row position, to an optional FollowListener.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;

import com.welvano.android.bean.OrganListBean;

import java.util.ArrayList;

/**
 * 入驻机构列表。
 * 每行：头像、名称、说明、关注按钮；点关注按钮交给 FollowListener，点行由使用方处理。
 */
public class OrganComeAdapter extends FollowRowAdapter<OrganListBean> {

    FollowListener listener;

    public OrganComeAdapter(Context mContext, ArrayList<OrganListBean> list) {
        super(mContext, list);
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(ViewHolder holder, OrganListBean data) {
        // 机构不带认证标记
        holder.iv_v.setVisibility(View.GONE);
        // show gets the image URL, name and follow flag; the description then goes into tv_info
        // while tv_depart stays hidden.
        show(holder, data.imageurl, data.name, data.isfollow);
        holder.tv_depart.setVisibility(View.GONE);
        holder.tv_info.setText(data.description);
    }

    @Override
    protected void follow(int position) {
        // With no listener set, the tap is ignored.
        if (listener != null) {
            listener.follow(position);
        }
    }

    /**
     * 点了第 position 行的关注按钮（关注或取消由实现方按当前状态决定）。
     */
    public interface FollowListener {
        void follow(int position);
    }
}
