/*
 * Base adapter for followable column rows. getView inflates and caches the views, then hands the
 * row's bean to the subclass's bind. bind extracts the fields and calls show to fill the name, the
 * latest-article line and the follow button. Only the follow button gets a click handler, which
 * reports the position to FollowListener; the row itself gets none here. Follow state is read from
 * the data on each bind, so a change appears only after the caller updates the bean and refreshes.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvano.android.R;

import java.util.ArrayList;

/**
 * 可关注的疾病栏目列表（栏目排行 DiseaseRankAdapter、推荐栏目 RecommendColumnAdapter）。
 * 每行：名称、最新文章标题、关注按钮；点关注按钮交给 FollowListener，点行由使用方处理。
 */
public abstract class ColumnFollowAdapter<T> extends BaseAdapter {

    Context context;
    ArrayList<T> list = new ArrayList<>();
    FollowListener listener;

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    ColumnFollowAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Read when the button is tapped, so it can be set after the list is shown.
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
            convertView = View.inflate(context, R.layout.item_diseaseattention_cancancer, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.bt_attention = (Button) convertView.findViewById(R.id.bt_attention);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Subclass fills the row before the listener is attached; bind is expected to call show.
        bind(holder, list.get(position));
        // Replaced on every bind so the captured position matches the row a recycled view now
        // shows; with no listener set, taps are ignored.
        holder.bt_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.follow(position);
                }
            }
        });
        return convertView;
    }

    /** 一行的内容：用 show 填名称、最新文章和关注状态 */
    protected abstract void bind(ViewHolder holder, T bean);

    /**
     * @param articleTitle 最新文章的标题，没有文章时为 null
     */
    protected void show(ViewHolder holder, String name, String articleTitle, int isfollow) {
        holder.tv_name.setText(name);
        // Null means there is no article and clears the line. This is needed because a recycled
        // row may still hold the previous row's text.
        if (articleTitle != null) {
            holder.tv_title.setText("最新文章：" + articleTitle);
        } else {
            holder.tv_title.setText("");
        }
        // Only 1 means followed; 0 or any other value shows the add-follow style, and both
        // branches set text, colour and background.
        if (isfollow == 1) {
            holder.bt_attention.setText("已关注");
            holder.bt_attention.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.bt_attention.setBackgroundResource(R.drawable.already_attention);
        } else {
            holder.bt_attention.setText("加关注");
            holder.bt_attention.setTextColor(ContextCompat.getColor(context, R.color.new_kk_green_choose));
            holder.bt_attention.setBackgroundResource(R.drawable.pay_attention_to);
        }
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_title;
        Button bt_attention;
    }

    /**
     * 点了第 position 行的关注按钮（关注或取消由实现方按当前状态决定）。
     */
    public interface FollowListener {
        void follow(int position);
    }
}
