/*
 * Binds paid-content items to download_cartoon_item rows: cover, title, description, then either a
 * purchased label or two price lines built from price, exchangescore and priceunit. Rows appear
 * only after setData, since the list starts empty.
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
import com.welvano.android.bean.PayListBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 付费精选列表：封面、标题、简介、价格（元/单位、积分/单位），已购买的显示“已购买”。点击由付费精选页处理。
 */
public class PayListAdapter extends BaseAdapter {

    Context context;
    ArrayList<PayListBean.Datalist> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public PayListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<PayListBean.Datalist> list) {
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
            convertView = View.inflate(context, R.layout.download_cartoon_item, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_view = (TextView) convertView.findViewById(R.id.tv_view);
            holder.update_hua = (TextView) convertView.findViewById(R.id.update_hua);
            holder.money_serise = (TextView) convertView.findViewById(R.id.money_serise);
            holder.flower_serise = (TextView) convertView.findViewById(R.id.flower_serise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayListBean.Datalist item = list.get(position);
        imageLoader.displayImage(item.imageurl, holder.iv_image, DisplayOptions.squareOption());
        holder.tv_view.setText(item.title);
        holder.update_hua.setText(item.description);
        // Only ispaid equal to 1 counts as bought; any other value shows the prices.
        if (item.ispaid == 1) {
            holder.money_serise.setText("已购买");
            // The score line is hidden for bought items and made visible again in the else branch,
            // because a recycled row may come from a bought item.
            holder.flower_serise.setVisibility(View.GONE);
        } else {
            // For price 9.9 and priceunit U this reads ￥ 9.9/U, and with exchangescore 50 the next
            // line reads 50朵/U.
            holder.money_serise.setText("￥ " + item.price + "/" + item.priceunit);
            holder.flower_serise.setVisibility(View.VISIBLE);
            holder.flower_serise.setText(item.exchangescore + "朵/" + item.priceunit);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_image;
        TextView tv_view;
        TextView update_hua;
        TextView money_serise;
        TextView flower_serise;
    }
}
