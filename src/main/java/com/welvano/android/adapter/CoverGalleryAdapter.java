/*
 * Base for horizontal galleries. getView inflates search_cartoon_gallery once per recycled view,
 * then asks the subclass for the item's image address and title through imageUrl and title. It
 * loads the image with Universal Image Loader. The list reference is fixed at construction, so
 * rows change only when that same list is edited and notifyDataSetChanged is called.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 横向画廊（search_cartoon_gallery）：封面 + 标题，不显示付费角标，点击由使用方处理。
 * 科普漫画 HomeGalleryAdapter、科普视频 ScienceVideoAdapter。
 */
public abstract class CoverGalleryAdapter<T> extends BaseAdapter {

    List<T> list = new ArrayList<T>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;

    CoverGalleryAdapter(Context context, List<T> list) {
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
            convertView = View.inflate(context, R.layout.search_cartoon_gallery, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_view = (TextView) convertView.findViewById(R.id.cartoon_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = list.get(position);
        // Loads into the recycled ImageView using the shared display options from DisplayOptions.
        imageLoader.displayImage(imageUrl(item), holder.iv_image, DisplayOptions.getOption());
        holder.tv_view.setText(title(item));
        // 画廊不显示付费角标
        holder.iv_icon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Subclasses map an item to its cover address, which is passed to displayImage as is.
     */
    protected abstract String imageUrl(T item);

    /**
     * Text shown under the cover.
     */
    protected abstract String title(T item);

    static class ViewHolder {
        ImageView iv_image;
        ImageView iv_icon;
        TextView tv_view;
    }
}
