package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.RecommendColumnListBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页里我关注的疾病栏目。
 * 每行：头像、名称、最新一篇的标题（前面按类型加 [漫画]/[视频]/[专题] 标签）。点击由使用方处理。
 */
public class AttentionColumnAdapter extends BaseAdapter {

    Context mContext;
    List<RecommendColumnListBean> list = new ArrayList<>();

    public AttentionColumnAdapter(Context mContext, ArrayList<RecommendColumnListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setData(ArrayList<RecommendColumnListBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_attention_doctor, null);
            holder = new ViewHolder();
            holder.ivImg = (RoundImageView) convertView.findViewById(R.id.iv_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendColumnListBean dataBean = list.get(position);
        holder.tvName.setText(dataBean.name);
        ImageLoader.getInstance().displayImage(dataBean.imageurl, holder.ivImg, DisplayOptions.squareOption());
        if (dataBean.article == null) {
            holder.tv_title.setText("把您想要了解的内容告诉小编吧。");
            holder.tv_tag.setVisibility(View.GONE);
        } else {
            if (dataBean.article.type == 1) {
                if (dataBean.article.articletype == 2) {//漫画
                    holder.tv_tag.setVisibility(View.VISIBLE);
                    holder.tv_tag.setText("[漫画]");
                    holder.tv_tag.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                } else if (dataBean.article.articletype == 9) {//视频
                    holder.tv_tag.setVisibility(View.VISIBLE);
                    holder.tv_tag.setText("[视频]");
                    holder.tv_tag.setTextColor(mContext.getResources().getColor(R.color.health_greean));
                } else {
                    holder.tv_tag.setVisibility(View.GONE);
                }
            } else {
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText("[专题]");
                holder.tv_tag.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
            }
            holder.tv_title.setText(dataBean.article.title);
        }
        return convertView;
    }

    static class ViewHolder {
        RoundImageView ivImg;
        TextView tvName;
        TextView tv_title;
        TextView tv_tag;
    }
}
