/*
 * Shows purchase records in download_cartoon_item rows: cover image, series title, cost, validity
 * period and purchase time. The list starts empty and is filled only by setData, which also
 * redraws. Rows reuse a ViewHolder kept in their tag.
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
import com.welvano.android.bean.BuyRecordBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 购买记录：封面、系列标题、花费（钻石或积分）、有效期、购买时间。点击由购买记录页处理。
 */
public class BugRecordAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    ArrayList<BuyRecordBean.DataItem> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public BugRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the caller's list as is, so later edits to it show after the next
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<BuyRecordBean.DataItem> list) {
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
            // In these rows update_hua shows the purchase time, money_serise the cost and
            // flower_serise the validity period.
            holder.money_serise = (TextView) convertView.findViewById(R.id.money_serise);
            holder.flower_serise = (TextView) convertView.findViewById(R.id.flower_serise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BuyRecordBean.DataItem item = list.get(position);
        imageLoader.displayImage(item.imageurl, holder.iv_image, DisplayOptions.squareOption());
        holder.tv_view.setText(item.title);
        // paytype：0 钻石购买，1 积分兑换
        holder.money_serise.setText(item.paytype == 1 ? "兑换积分：" + item.price : "花费钻石：" + item.price);
        // A null period leaves nothing after the colon rather than showing "null".
        holder.flower_serise.setText("有效期：" + (item.expirationperiods == null ? "" : item.expirationperiods));
        holder.update_hua.setText(item.createtime);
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
