package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.RecommendDoctorListBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;

import java.util.ArrayList;

/**
 * 推荐关注的医院/机构（关注页的推荐、推荐医院列表）。
 * 每行：头像、名称、说明、关注按钮；点关注按钮交给 FollowHospitalListener，点行由使用方处理。
 */
public class RecommendHospitalAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<RecommendDoctorListBean> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    FollowHospitalListener listener;

    public RecommendHospitalAdapter(Context mContext, ArrayList<RecommendDoctorListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setData(ArrayList<RecommendDoctorListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(FollowHospitalListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_doctor_rank, null);
            holder = new ViewHolder();
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.iv_img = (CircularImage) convertView.findViewById(R.id.iv_img);
            holder.iv_v = (ImageView) convertView.findViewById(R.id.iv_v);
            holder.iv_follow = (ImageView) convertView.findViewById(R.id.iv_follow);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_depart = (TextView) convertView.findViewById(R.id.tv_depart);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendDoctorListBean data = list.get(position);
        // 推荐列表不是排行，不显示名次
        holder.tv_num.setVisibility(View.GONE);
        holder.iv_v.setEnabled(data.type == 1);
        holder.iv_follow.setImageResource(data.isfollow == 1 ? R.drawable.chat_attention_already_btn : R.drawable.chat_attention_add_btn);
        holder.iv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.followHospital(position);
                }
            }
        });
        imageLoader.displayImage(data.imageurl, holder.iv_img, DisplayOptions.getOption());
        holder.tv_name.setText(data.name);
        // type 1 是医生：显示医院和科室职称；其余（机构等）显示简介
        if (data.type == 1) {
            holder.tv_info.setText(data.hospitalname);
            holder.tv_depart.setVisibility(View.VISIBLE);
            holder.tv_depart.setText((data.deptname == null ? "" : data.deptname) + " "
                    + (data.positionaltitle == null ? "" : data.positionaltitle));
        } else {
            holder.tv_info.setText(data.description);
            holder.tv_depart.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_num;
        CircularImage iv_img;
        ImageView iv_v;
        ImageView iv_follow;
        TextView tv_name;
        TextView tv_depart;
        TextView tv_info;
    }

    /**
     * 点了第 position 行的关注按钮（关注或取消由实现方按当前状态决定）。
     */
    public interface FollowHospitalListener {
        void followHospital(int position);
    }
}
