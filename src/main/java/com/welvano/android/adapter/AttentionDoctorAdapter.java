/*
 * Shows followed doctors in a list: each row gets the doctor's name, a square avatar and the title
 * of their latest article, with a coloured tag naming the article's kind. Rows are recycled
 * through a ViewHolder whose fields ButterKnife fills from the row view, so getView only rebinds
 * data on reuse. The list from the constructor or setData is held by reference and read on each
 * call, so it must not be null.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvano.android.R;
import com.welvano.android.bean.AttentionDoctorBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttentionDoctorAdapter extends BaseAdapter {

    List<AttentionDoctorBean.DataBean> list;
    Context mContext;

    /**
     * Takes an ArrayList but stores it in a List field, so setData can later hand in any List.
     */
    public AttentionDoctorAdapter(Context mContext, ArrayList<AttentionDoctorBean.DataBean> zhuanjiaList) {
        this.list = zhuanjiaList;
        this.mContext = mContext;
    }

    public void setData(List<AttentionDoctorBean.DataBean> sclist) {
        this.list = sclist;
        // Without this notify call the list view would keep the old row count and contents.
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
        // Ids are plain positions and shift when items before them change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AttentionDoctorBean.DataBean dataBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_attention_doctor, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(dataBean.name);
        ImageLoader.getInstance().displayImage(dataBean.imageurl, holder.ivImg, DisplayOptions.squareOption());
        // With no article, the title shows a fixed prompt asking the user to tell the editor what
        // they want to read, and the tag is hidden.
        if (dataBean.article == null) {
            holder.tv_title.setText("把您想要了解的内容告诉小编吧。");
            holder.tv_tag.setVisibility(View.GONE);
        } else {
            // Only type 1 checks articletype: 2 gets a blue cartoon tag, 9 a green video tag, and
            // anything else no tag; every other type gets a yellow topic tag. Each branch sets the
            // tag's visibility itself because a recycled row may have left it hidden or shown.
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
        @BindView(R.id.iv_img)
        RoundImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_tag)
        TextView tv_tag;

        /**
         * Binding runs once per inflated row; reused rows get this holder back from the view's
         * tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
