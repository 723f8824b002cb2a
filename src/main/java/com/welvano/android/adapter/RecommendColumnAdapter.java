package com.welvano.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.RecommendColumnListBean;

import java.util.ArrayList;

/**
 * 推荐关注的疾病栏目（关注页的推荐、推荐栏目列表）。
 * 每行：名称、最新文章标题、关注按钮；点关注按钮交给 FollowListener，点行由使用方处理。
 */
public class RecommendColumnAdapter extends BaseAdapter {

    Context context;
    ArrayList<RecommendColumnListBean> list = new ArrayList<>();
    FollowListener listener;

    public RecommendColumnAdapter(Context context, ArrayList<RecommendColumnListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<RecommendColumnListBean> list) {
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
            convertView = View.inflate(context, R.layout.item_diseaseattention_cancancer, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.bt_attention = (Button) convertView.findViewById(R.id.bt_attention);
            holder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendColumnListBean bean = list.get(position);
        holder.tv_name.setText(bean.name);
        if (bean.article != null && bean.article.title != null) {
            holder.tv_title.setText("最新文章：" + bean.article.title);
        } else {
            holder.tv_title.setText("");
        }
        if (bean.isfollow == 1) {
            holder.bt_attention.setText("已关注");
            holder.bt_attention.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.bt_attention.setBackgroundResource(R.drawable.already_attention);
        } else {
            holder.bt_attention.setText("加关注");
            holder.bt_attention.setTextColor(ContextCompat.getColor(context, R.color.new_kk_green_choose));
            holder.bt_attention.setBackgroundResource(R.drawable.pay_attention_to);
        }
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

    static class ViewHolder {
        TextView tv_name;
        TextView tv_title;
        Button bt_attention;
        LinearLayout ll_layout;
    }

    /**
     * 点了第 position 行的关注按钮（关注或取消由实现方按当前状态决定）。
     */
    public interface FollowListener {
        void follow(int position);
    }
}
