/*
 * Shows each category name with a follow or unfollow button styled from its isfollow flag. Taps on
 * the whole row and on the button both go to the same FollowListener callback with the row
 * position. The adapter never changes isfollow itself, so the caller must update the bean and call
 * setData or notifyDataSetChanged to restyle the button.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.CartoonAllSortItem;

import java.util.ArrayList;

/**
 * 漫画分类订阅列表：分类名 + 关注/取消。点行或按钮都交给 FollowListener.follow(position)。
 */
public class CartoonSortListAdapter extends BaseAdapter {

    Context context;
    ArrayList<CartoonAllSortItem.DataBean> list = new ArrayList<>();
    FollowListener listener;

    public CartoonSortListAdapter(Context context, ArrayList<CartoonAllSortItem.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<CartoonAllSortItem.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * May be set after the list is shown, because the click handlers read this field when tapped,
     * not when bound.
     */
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
            // Reuses the subscription row layout; its arrow is hidden on every bind below.
            convertView = View.inflate(context, R.layout.item_list_disease_sub, null);
            holder = new ViewHolder();
            holder.iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_add_sub = (TextView) convertView.findViewById(R.id.tv_add_sub);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CartoonAllSortItem.DataBean item = list.get(position);
        holder.tv_name.setText(item.name);
        holder.iv_right_arrow.setVisibility(View.GONE);
        // Only 1 counts as followed; any other value, such as 0, shows the green follow style.
        // Both branches set the text, colour and background, so a recycled row never keeps the
        // other state's look.
        if (item.isfollow == 1) {
            holder.tv_add_sub.setText("取消");
            holder.tv_add_sub.setTextColor(0xFFC5C5C5);
            holder.tv_add_sub.setBackgroundResource(R.drawable.bg_btn_gray_circle);
        } else {
            holder.tv_add_sub.setText("关注");
            holder.tv_add_sub.setTextColor(0xFF09B907);
            holder.tv_add_sub.setBackgroundResource(R.drawable.bg_btn_green_hollow_circle);
        }
        // A new handler is created on each bind so it captures this row's position rather than the
        // one the recycled view last showed. With no listener set, taps do nothing.
        View.OnClickListener follow = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.follow(position);
                }
            }
        };
        holder.tv_add_sub.setOnClickListener(follow);
        // The row and the button share one handler, so there is no separate row action.
        convertView.setOnClickListener(follow);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_right_arrow;
        TextView tv_name;
        TextView tv_add_sub;
    }

    /**
     * 点了第 position 个分类（关注或取消由实现方按当前状态决定）。
     */
    public interface FollowListener {
        void follow(int position);
    }
}
