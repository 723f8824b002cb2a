/*
 * Binds disease content items into the shared common_article_item layout, which holds several row
 * styles. Each bind shows one style and hides the others. Articletype 2 uses the large cartoon
 * block; any other type uses the text block, with an optional thumbnail decided by whether
 * imageurl is empty. Every row reports clicks through MclickListener with its position. The list
 * starts empty, so getCount returns 0 until setData is called.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.DiseaseItem;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 疾病内容列表：文章行（标题、摘要、有图时一张配图），漫画（articletype 2）用大图行。
 * 点行交给 MclickListener.onitemclick(position)。
 */
public class DiseaseListAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts as an empty list so the adapter can be attached before any data arrives.
     */
    ArrayList<DiseaseItem.Datalist> list = new ArrayList<DiseaseItem.Datalist>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    MclickListener mclickListener;

    /**
     * Takes no list; rows appear only after setData.
     */
    public DiseaseListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<DiseaseItem.Datalist> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setMclickListener(MclickListener mclickListener) {
        this.mclickListener = mclickListener;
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
            convertView = View.inflate(context, R.layout.common_article_item, null);
            holder = new ViewHolder();
            holder.first_type_layout = (LinearLayout) convertView.findViewById(R.id.first_type_layout);
            holder.complex_layout = (LinearLayout) convertView.findViewById(R.id.complex_layout);
            holder.has_three_picture_layout = (LinearLayout) convertView.findViewById(R.id.has_three_picture_layout);
            holder.cartoon_type_layout = (LinearLayout) convertView.findViewById(R.id.cartoon_type_layout);
            holder.has_one_picture = (ImageView) convertView.findViewById(R.id.has_one_picture);
            holder.iv_cartoon_image = (ImageView) convertView.findViewById(R.id.iv_cartoon_image);
            holder.tv_first_title = (TextView) convertView.findViewById(R.id.tv_first_title);
            holder.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);
            holder.cartoon_fourth_title = (TextView) convertView.findViewById(R.id.cartoon_fourth_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiseaseItem.Datalist bean = list.get(position);
        // For example, articletype 2 hides complex_layout and shows cartoon_type_layout, while 0,
        // 1 or any other value does the reverse.
        if (bean.articletype == 2) {
            //漫画
            holder.complex_layout.setVisibility(View.GONE);
            holder.cartoon_type_layout.setVisibility(View.VISIBLE);
            holder.cartoon_fourth_title.setText(bean.title);
            // The placeholder is set first so a recycled row does not show the previous row's
            // picture while the new one loads.
            holder.iv_cartoon_image.setImageResource(R.drawable.none_pic);
            imageLoader.displayImage(bean.imageurl, holder.iv_cartoon_image, DisplayOptions.getOption());
        } else {
            // All containers are set explicitly because a recycled view may last have shown the
            // cartoon style; the three-picture block is always hidden in this adapter.
            holder.complex_layout.setVisibility(View.VISIBLE);
            holder.first_type_layout.setVisibility(View.VISIBLE);
            holder.cartoon_type_layout.setVisibility(View.GONE);
            holder.has_three_picture_layout.setVisibility(View.GONE);
            holder.tv_first_title.setText(bean.title);
            holder.tv_discription.setText(bean.description);
            // TextUtils.isEmpty treats both null and an empty string as no image, and either one
            // hides the thumbnail.
            if (TextUtils.isEmpty(bean.imageurl)) {
                holder.has_one_picture.setVisibility(View.GONE);
            } else {
                holder.has_one_picture.setVisibility(View.VISIBLE);
                // The placeholder goes in before loading, for the same recycled-row reason as the
                // cartoon branch.
                holder.has_one_picture.setImageResource(R.drawable.none_pic);
                imageLoader.displayImage(bean.imageurl, holder.has_one_picture, DisplayOptions.getOption());
            }
        }
        // A new listener per bind keeps the captured position in step with recycled rows; a null
        // listener ignores the tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mclickListener != null) {
                    mclickListener.onitemclick(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout first_type_layout;
        LinearLayout complex_layout;
        LinearLayout has_three_picture_layout;
        LinearLayout cartoon_type_layout;
        ImageView has_one_picture;
        ImageView iv_cartoon_image;
        TextView tv_first_title;
        TextView tv_discription;
        TextView cartoon_fourth_title;
    }

    /**
     * 疾病内容页实现：点了第 position 条。
     */
    public interface MclickListener {
        void onitemclick(int position);
    }
}
