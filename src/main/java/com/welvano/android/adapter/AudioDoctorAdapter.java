/*
 * Binds MusicItem entries to item_disease_related_audio rows. Each row shows the doctor's head
 * image (loaded with square options), the title, the doctor's name, and the hospital and
 * department joined on one line. setData swaps in a new list and redraws, and rows reuse a
 * ViewHolder kept in their tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.RoundImageView;

import java.util.ArrayList;

/**
 * 医生的音频列表（医生主页、医生音频列表页）：头像、标题、医生名、医院科室。点击由使用方处理。
 */
public class AudioDoctorAdapter extends BaseAdapter {

    Context context;
    ArrayList<MusicItem> list = new ArrayList<MusicItem>();
    /**
     * The Universal Image Loader singleton, so its cache and configuration are shared app-wide.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public AudioDoctorAdapter(Context context, ArrayList<MusicItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list itself rather than copying it.
     */
    public void setData(ArrayList<MusicItem> list) {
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
            convertView = View.inflate(context, R.layout.item_disease_related_audio, null);
            holder = new ViewHolder();
            holder.iv_img = (RoundImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MusicItem item = list.get(position);
        imageLoader.displayImage(item.mpheadimageurl, holder.iv_img, DisplayOptions.squareOption());
        holder.tv_title.setText(item.title);
        holder.tv_name.setText(item.mpname);
        // Null parts become empty strings, so "null" never appears. A null hospital with
        // department "Pediatrics" gives " Pediatrics", and both null give a single space.
        holder.tv_info.setText((item.mphospitalname == null ? "" : item.mphospitalname) + " "
                + (item.mpdeptname == null ? "" : item.mpdeptname));
        return convertView;
    }

    static class ViewHolder {
        RoundImageView iv_img;
        TextView tv_title;
        TextView tv_name;
        TextView tv_info;
    }
}
