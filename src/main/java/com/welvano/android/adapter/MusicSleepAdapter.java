/*
 * Shows sleep-music items in the search_audio_item row layout: a cover through the shared
 * ImageLoader with the square options, the title, and the file duration formatted by
 * StringUtils.formatAudioDuration. setData swaps the list reference and refreshes the view.
 */
package com.welvano.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.view.RoundImageView;

import java.util.ArrayList;

/**
 * 助眠音乐列表：封面、曲名、时长。点击由助眠音乐页处理（打开播放页）。
 */
public class MusicSleepAdapter extends BaseAdapter {

    ArrayList<MusicItem> list = new ArrayList<MusicItem>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public MusicSleepAdapter(ArrayList<MusicItem> list) {
        this.list = list;
    }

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
            // The inflating context comes from the parent because this adapter holds no Context of
            // its own.
            convertView = View.inflate(parent.getContext(), R.layout.search_audio_item, null);
            holder = new ViewHolder();
            holder.iv_doctor_image = (RoundImageView) convertView.findViewById(R.id.iv_doctor_image);
            holder.tv_audio_title = (TextView) convertView.findViewById(R.id.tv_audio_title);
            holder.tv_dc_name = (TextView) convertView.findViewById(R.id.tv_dc_name);
            holder.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            holder.tv_dept_name = (TextView) convertView.findViewById(R.id.tv_dept_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MusicItem item = list.get(position);
        imageLoader.displayImage(item.imageurl, holder.iv_doctor_image, DisplayOptions.squareOption());
        holder.tv_audio_title.setText(item.title);
        // The view named tv_dc_name shows the formatted duration of filetime here.
        holder.tv_dc_name.setText(StringUtils.formatAudioDuration(item.filetime));
        // The hospital and department views of the layout are hidden on every bind, so no row in
        // this list shows them.
        holder.tv_hospital_name.setVisibility(View.GONE);
        holder.tv_dept_name.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        RoundImageView iv_doctor_image;
        TextView tv_audio_title;
        TextView tv_dc_name;
        TextView tv_hospital_name;
        TextView tv_dept_name;
    }
}
