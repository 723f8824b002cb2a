package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;

import java.util.ArrayList;

/**
 * 直播回看页的相关推荐。
 * 每行：配图、标题、作者、阅读数。点击由使用方处理。
 */
public class RecommendationAdapter extends BaseAdapter {

    Context context;
    ArrayList<LiveMessageBean.Recommendlist> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public RecommendationAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<LiveMessageBean.Recommendlist> list) {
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
            convertView = View.inflate(context, R.layout.item_sciencearticle, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircularImage) convertView.findViewById(R.id.iv_avatar);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
            holder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveMessageBean.Recommendlist item = list.get(position);
        holder.iv_avatar.setVisibility(View.GONE);
        holder.tv_sort.setVisibility(View.GONE);
        holder.tv_zan_num.setVisibility(View.GONE);
        holder.iv_img.setImageResource(R.drawable.none_pic_square);
        imageLoader.displayImage(item.imageurl, holder.iv_img, DisplayOptions.getOption());
        holder.tv_content.setText(item.title);
        holder.tv_name.setText(item.mpname);
        holder.tv_read_num.setText(String.valueOf(item.viewcount));
        return convertView;
    }

    static class ViewHolder {
        CircularImage iv_avatar;
        ImageView iv_img;
        TextView tv_content;
        TextView tv_name;
        TextView tv_sort;
        TextView tv_read_num;
        TextView tv_zan_num;
    }
}
