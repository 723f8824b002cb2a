/*
 * Base for lists of followable entries that reuses the item_doctor_rank row with the rank number
 * hidden. getView inflates or recycles the row, hides tv_num and wires the follow button to the
 * subclass's follow(position). It then calls bind, where the subclass fills the row, typically
 * through show for avatar, name and follow icon. The adapter keeps no follow state of its own: the
 * icon reflects whatever isfollow value bind passes to show. A follow change therefore appears
 * only after the data is updated and the list redrawn.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;

import java.util.ArrayList;

/**
 * 可关注的医生、医院、机构的列表（item_doctor_rank，不是排行，不显示名次）。
 * 每行：头像、名称、说明、关注按钮；点关注按钮交给子类的监听（follow），点行由使用方处理。
 */
public abstract class FollowRowAdapter<T> extends BaseAdapter {

    Context mContext;
    /**
     * Replaced by the constructor and by setData; the caller's list is held by reference.
     */
    ArrayList<T> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Package-private, so only subclasses in this package can build one.
     */
    FollowRowAdapter(Context mContext, ArrayList<T> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The list must not be null, because getCount calls size() on it.
     */
    public void setData(ArrayList<T> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // 不是排行，不显示名次
        holder.tv_num.setVisibility(View.GONE);
        // A fresh listener on each bind makes a recycled row report its current position rather
        // than the one it was first created for.
        holder.iv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(position);
            }
        });
        // bind runs after the shared setup, so anything it sets on the holder takes precedence.
        bind(holder, list.get(position));
        return convertView;
    }

    /**
     * 头像、名称和关注按钮的状态
     */
    protected void show(ViewHolder holder, String imageurl, String name, int isfollow) {
        // isfollow 1 shows the already-followed icon; every other value, including 0, shows the
        // add icon.
        holder.iv_follow.setImageResource(isfollow == 1 ? R.drawable.chat_attention_already_btn : R.drawable.chat_attention_add_btn);
        imageLoader.displayImage(imageurl, holder.iv_img, DisplayOptions.getOption());
        holder.tv_name.setText(name);
    }

    /** 一行的内容（用 show 和认证标记、科室、说明） */
    protected abstract void bind(ViewHolder holder, T data);

    /** 点了第 position 行的关注按钮：交给使用方的监听 */
    protected abstract void follow(int position);

    /**
     * tv_num is hidden above, and show fills iv_img, iv_follow and tv_name; iv_v, tv_depart and
     * tv_info are left for bind to fill.
     */
    static class ViewHolder {
        TextView tv_num;
        CircularImage iv_img;
        ImageView iv_v;
        ImageView iv_follow;
        TextView tv_name;
        TextView tv_depart;
        TextView tv_info;
    }
}
