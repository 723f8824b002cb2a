/*
 * Grid of a column's comic episodes, each showing a cover, a title and a badge. The badge is
 * derived from two inputs: the episode's needpay and the column-wide ispaid flag set through
 * setIspaid. Both setters redraw the grid, so they can be called in either order. The constructor
 * leaves the list empty, so the grid shows nothing until setData runs.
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
import com.welvano.android.bean.ColumnBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 专栏页“全部漫画”网格：封面、标题、付费角标（由每话的 needpay 和专栏是否已购买 ispaid 决定）。
 * 点击由专栏页处理。
 */
public class GridAllCartoonAdapter extends BaseAdapter {

    Context context;
    ArrayList<ColumnBean.Datalist> list = new ArrayList<ColumnBean.Datalist>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 专栏是否已购买：1 已购买，0 未购买。
     */
    private int ispaid;

    public GridAllCartoonAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference and must not be null, because getCount calls size() on it.
     */
    public void setData(ArrayList<ColumnBean.Datalist> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setIspaid(int ispaid) {
        this.ispaid = ispaid;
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
            convertView = View.inflate(context, R.layout.all_cartoon_item, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.need_pay = (ImageView) convertView.findViewById(R.id.need_pay);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ColumnBean.Datalist bean = list.get(position);
        // The placeholder is set before loading so a recycled cell does not show the previous
        // cover while the new one arrives.
        holder.iv_icon.setImageResource(R.drawable.none_pic);
        imageLoader.displayImage(bean.imageurl, holder.iv_icon, DisplayOptions.getOption());
        holder.tv_title.setText(bean.title);
        // Badge table: needpay 0 with ispaid 0 gives no badge, 0 with 1 try_look, 1 with 0
        // new_fufei, and 1 with 1 had_buy. A value other than 0 or 1 in either field matches no
        // branch and leaves the badge as the recycled cell had it.
        if (bean.needpay == 0 && ispaid == 0) {
            holder.need_pay.setVisibility(View.GONE);
        } else if (bean.needpay == 0 && ispaid == 1) {
            holder.need_pay.setVisibility(View.VISIBLE);
            holder.need_pay.setImageResource(R.drawable.try_look);
        } else if (bean.needpay == 1 && ispaid == 0) {
            holder.need_pay.setVisibility(View.VISIBLE);
            holder.need_pay.setImageResource(R.drawable.new_fufei);
        } else if (bean.needpay == 1 && ispaid == 1) {
            holder.need_pay.setVisibility(View.VISIBLE);
            holder.need_pay.setImageResource(R.drawable.had_buy);
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView iv_icon;
        ImageView need_pay;
        TextView tv_title;
    }
}
