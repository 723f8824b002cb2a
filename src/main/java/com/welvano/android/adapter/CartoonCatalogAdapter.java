/*
 * Lists comic chapters in all_cartoon_item rows, each with a cover, the chapter label plus title,
 * and a paid badge. The adapter keeps the list passed to its constructor and has no setter. To
 * refresh, the caller changes that same list and calls notifyDataSetChanged.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.Chapter;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 漫画目录：每话的封面、话数与标题，付费的话带付费角标。点击由目录页处理。
 */
public class CartoonCatalogAdapter extends BaseAdapter {

    Context context;
    ArrayList<Chapter> list = new ArrayList<Chapter>();
    /**
     * The Universal Image Loader singleton; covers use the general display options.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public CartoonCatalogAdapter(Context context, ArrayList<Chapter> list) {
        this.context = context;
        this.list = list;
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
            convertView = View.inflate(context, R.layout.all_cartoon_item, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.need_pay = (ImageView) convertView.findViewById(R.id.need_pay);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Chapter chapter = list.get(position);
        imageLoader.displayImage(chapter.coverimageurl, holder.iv_icon, DisplayOptions.getOption());
        // For example, fewwords "第3话" with title "Cold" gives "第3话 Cold". An empty or null
        // fewwords shows only the title.
        holder.tv_title.setText(TextUtils.isEmpty(chapter.fewwords) ? chapter.title : chapter.fewwords + " " + chapter.title);
        // Only needpay 1 shows the badge. Visibility is set on every bind because recycled rows
        // keep the previous chapter's visibility.
        holder.need_pay.setVisibility(chapter.needpay == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        ImageView need_pay;
        TextView tv_title;
    }
}
