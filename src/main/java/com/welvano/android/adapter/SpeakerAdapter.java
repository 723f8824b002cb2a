/*
 * Shows a live stream's host messages, one row per entry in the list handed to setData. setData
 * also supplies one avatar URL and one name, and every row repeats them. getView fills a recycled
 * row from the entry at its position. It shows a picture when the entry's details carry a
 * thumbnail, and text otherwise. The adapter keeps the caller's list itself, so entries the caller
 * appends later appear once notifyDataSetChanged runs.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.utils.DateUtil;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 直播详情页“主持人”页签：主持人发的每条消息一行（头像、名字、时间，文字或图片）。
 * 图片消息带 thumbnail，文字消息带 content。
 */
public class SpeakerAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    ArrayList<LiveMessageBean.Presenterloglist> list = new ArrayList<>();
    private String headimageurl;
    private String name;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public SpeakerAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param list         主持人消息（与页面共用同一个列表，页面往里追加新消息后刷新）
     * @param headimageurl 主持人头像
     * @param name         主持人名字
     */
    public void setData(ArrayList<LiveMessageBean.Presenterloglist> list, String headimageurl, String name) {
        // Keeps the caller's list object rather than a copy, so getCount and getView read whatever
        // the caller has added to it since.
        this.list = list;
        this.headimageurl = headimageurl;
        this.name = name;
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
            // Inflated with a null parent, so the layout params on the XML root are not resolved
            // against the list.
            convertView = View.inflate(context, R.layout.item_newslist, null);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveMessageBean.Presenterloglist item = list.get(position);
        // Every row gets the same avatar and name from setData, whatever the entry.
        imageLoader.displayImage(headimageurl, holder.iv_icon, DisplayOptions.squareOption());
        holder.tv_name.setText(name);
        holder.tv_time.setText(DateUtil.toTime(item.timestamp, "HH:mm"));
        LiveMessageBean.Details details = item.details;
        // A null details or an empty thumbnail falls through to the text branch. For example,
        // details with thumbnail "" and content "hi" shows "hi" as text.
        if (details != null && !TextUtils.isEmpty(details.thumbnail)) {
            //图片
            holder.tv_content.setVisibility(View.GONE);
            // Both views are set in each branch because a recycled row may still show the other
            // kind from its previous message.
            holder.iv_pic.setVisibility(View.VISIBLE);
            imageLoader.displayImage(details.thumbnail, holder.iv_pic, DisplayOptions.getOption());
        } else {
            //文字
            holder.iv_pic.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.VISIBLE);
            // Null details shows an empty string, so a recycled row does not keep the previous
            // message's text.
            holder.tv_content.setText(details == null ? "" : details.content);
        }
        return convertView;
    }

    /**
     * Cached on the row's tag, so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        ImageView iv_pic;
    }
}
