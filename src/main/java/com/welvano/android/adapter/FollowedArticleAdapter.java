/*
 * Base for lists of followed items whose rows show an avatar, a name and the title of the newest
 * article, with an optional colored tag. getView only inflates or recycles item_attention_doctor
 * and then hands the row to bind. The subclass calls showHead and then either showArticle or
 * showNoArticle. Those helpers set every view they touch on each call, including tv_tag's
 * visibility. That keeps a recycled row from showing the previous row's tag or title.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的疾病栏目、医生（AttentionColumnAdapter、DoctorAttentionAdapter），item_attention_doctor。
 * 每行：头像、名称、最新一篇的标题（前面按类型加 [漫画]/[视频]/[专题] 标签）。点击由使用方处理。
 */
public abstract class FollowedArticleAdapter<T> extends BaseAdapter {

    Context mContext;
    /**
     * Replaced by the constructor and by setData, so it always refers to the caller's list, which
     * must not be null because getCount calls size() on it.
     */
    List<T> list = new ArrayList<>();

    /**
     * Package-private, so only subclasses in this package can build one.
     */
    FollowedArticleAdapter(Context mContext, ArrayList<T> list) {
        this.mContext = mContext;
        this.list = list;
    }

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
        bind(holder, list.get(position));
        return convertView;
    }

    /** 一行的内容：showHead，再 showArticle 或 showNoArticle */
    protected abstract void bind(ViewHolder holder, T dataBean);

    /**
     * Uses the ImageLoader singleton directly and the square display option rather than the
     * default one.
     */
    protected void showHead(ViewHolder holder, String name, String imageurl) {
        holder.tvName.setText(name);
        ImageLoader.getInstance().displayImage(imageurl, holder.ivImg, DisplayOptions.squareOption());
    }

    /**
     * With no article the tag is hidden and a fixed prompt fills the title line.
     */
    protected void showNoArticle(ViewHolder holder) {
        holder.tv_title.setText("把您想要了解的内容告诉小编吧。");
        holder.tv_tag.setVisibility(View.GONE);
    }

    /**
     * 最新一篇：type 1 是文章（articletype 2 漫画、9 视频加标签），其余是专题
     */
    protected void showArticle(ViewHolder holder, int type, int articletype, String title) {
        // Example: type 1 with articletype 2 gives a blue "[漫画]" tag, type 1 with articletype 9 a
        // green "[视频]" tag, and type 1 with any other articletype no tag. Any type other than 1
        // gives a yellow "[专题]" tag, whatever the articletype.
        if (type == 1) {
            if (articletype == 2) {//漫画
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText("[漫画]");
                holder.tv_tag.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            } else if (articletype == 9) {//视频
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
        // The title is set in every branch, after the tag.
        holder.tv_title.setText(title);
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the helpers above fill all four
     * fields.
     */
    static class ViewHolder {
        RoundImageView ivImg;
        TextView tvName;
        TextView tv_title;
        TextView tv_tag;
    }
}
