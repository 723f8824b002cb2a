package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.VideoDetailsBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.view.CircularImage;

import java.util.ArrayList;

/**
 * 视频详情页的相关推荐：封面、标题、时长、作者头像与名字。点击由视频详情页处理。
 */
public class VideoRecommendAdapter extends BaseAdapter {

    Context context;
    ArrayList<VideoDetailsBean.Recommend> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public VideoRecommendAdapter(Context context, ArrayList<VideoDetailsBean.Recommend> list) {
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
            convertView = View.inflate(context, R.layout.item_disease_related_video, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_head = (CircularImage) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoDetailsBean.Recommend item = list.get(position);
        imageLoader.displayImage(item.imageurl, holder.iv_image, DisplayOptions.getOption());
        holder.tv_title.setText(item.title);
        holder.tv_time.setText(StringUtils.formatAudioDuration(item.time));
        holder.iv_head.setVisibility(View.VISIBLE);
        imageLoader.displayImage(item.authorheadimageurl, holder.iv_head, DisplayOptions.squareOption());
        holder.tv_name.setText(item.authorname);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_image;
        TextView tv_time;
        TextView tv_title;
        CircularImage iv_head;
        TextView tv_name;
    }
}
