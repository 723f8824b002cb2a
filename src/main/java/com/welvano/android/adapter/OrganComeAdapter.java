package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.OrganListBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;

import java.util.ArrayList;

/**
 * 入驻机构列表。
 * 每行：头像、名称、说明、关注按钮；点关注按钮交给 FollowListener，点行由使用方处理。
 */
public class OrganComeAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<OrganListBean> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    FollowListener listener;

    public OrganComeAdapter(Context mContext, ArrayList<OrganListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setData(ArrayList<OrganListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(FollowListener listener) {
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
        OrganListBean data = list.get(position);
        // 不是排行，不显示名次
        holder.tv_num.setVisibility(View.GONE);
        // 机构不带认证标记
        holder.iv_v.setVisibility(View.GONE);
        holder.iv_follow.setImageResource(data.isfollow == 1 ? R.drawable.chat_attention_already_btn : R.drawable.chat_attention_add_btn);
        holder.iv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.follow(position);
                }
            }
        });
        imageLoader.displayImage(data.imageurl, holder.iv_img, DisplayOptions.getOption());
        holder.tv_name.setText(data.name);
        holder.tv_depart.setVisibility(View.GONE);
        holder.tv_info.setText(data.description);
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
    public interface FollowListener {
        void follow(int position);
    }
}
