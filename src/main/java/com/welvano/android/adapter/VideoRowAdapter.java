/*
 * Base adapter for video rows built from one layout. getView inflates or reuses the row and calls
 * the subclass's bind. Each subclass calls show for the cover, title and duration, then decides
 * whether the avatar and name line appear and what they hold. The list passed in is kept by
 * reference and can be replaced through setData.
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
import com.welvano.android.utils.StringUtils;
import com.welvano.android.view.CircularImage;

import java.util.ArrayList;

/**
 * 视频列表（item_disease_related_video）：封面、标题、时长，下面一栏由子类决定（作者或发布时间）。点击由使用方处理。
 */
public abstract class VideoRowAdapter<T> extends BaseAdapter {

    Context context;
    ArrayList<T> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Keeps the given list object; a null list makes getCount throw.
     */
    VideoRowAdapter(Context context, ArrayList<T> list) {
        this.context = context;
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
            convertView = View.inflate(context, R.layout.item_disease_related_video, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            // Cast to CircularImage, so the layout's view with this id must be of that type or a
            // ClassCastException follows.
            holder.iv_head = (CircularImage) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind runs on every call, for new and recycled rows alike, so each subclass must set
        // every view whose state it changes.
        bind(holder, list.get(position));
        return convertView;
    }

    /** 一行的内容：show，再填头像和名字一栏 */
    protected abstract void bind(ViewHolder holder, T item);

    /**
     * 封面、标题和时长（秒）
     */
    protected void show(ViewHolder holder, String imageurl, String title, long time) {
        // Loaded asynchronously; the cover appears once the image loader finishes.
        imageLoader.displayImage(imageurl, holder.iv_image, DisplayOptions.getOption());
        holder.tv_title.setText(title);
        holder.tv_time.setText(StringUtils.formatAudioDuration(time));
    }

    static class ViewHolder {
        ImageView iv_image;
        TextView tv_time;
        TextView tv_title;
        CircularImage iv_head;
        TextView tv_name;
    }
}
