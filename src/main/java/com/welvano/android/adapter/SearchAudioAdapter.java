/*
 * Binds search audio results to search_audio_item rows: the head image through the shared
 * ImageLoader with the default options, then title, doctor name, hospital and department read from
 * the bean's getters. Each row is inflated once and its five views cached in a ViewHolder tag;
 * setData swaps the list and refreshes the view.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.AudioBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的“播客”页签：医生头像、音频标题、医生名、医院、科室。点击由搜索页签处理。
 */
public class SearchAudioAdapter extends BaseAdapter {

    Context context;
    List<AudioBean.DataBean.DatalistBean> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public SearchAudioAdapter(Context context, List<AudioBean.DataBean.DatalistBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<AudioBean.DataBean.DatalistBean> list) {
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
            convertView = View.inflate(context, R.layout.search_audio_item, null);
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
        AudioBean.DataBean.DatalistBean item = list.get(position);
        // Uses getOption here, not the square option the sleep-music list uses with the same
        // layout.
        imageLoader.displayImage(item.getMpheadimageurl(), holder.iv_doctor_image, DisplayOptions.getOption());
        holder.tv_audio_title.setText(item.getTitle());
        holder.tv_dc_name.setText(item.getMpname());
        // Hospital and department are filled and left visible here, unlike the music list that
        // hides these views.
        holder.tv_hospital_name.setText(item.getMphospitalname());
        holder.tv_dept_name.setText(item.getMpdeptname());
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
