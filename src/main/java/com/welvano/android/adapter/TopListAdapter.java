/*
 * Fills hot-topic rows from the list passed to setData. Each row shows the topic's picture, its
 * title, a reply excerpt, and the comment and like counts. The hot/new badge is hidden on every
 * row. getView inflates a row once, caches its children in a holder, and rebinds all fields on
 * each call.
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
import com.welvano.android.bean.TopicListBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 热议话题列表：配图、话题标题、热门回复、评论数、点赞数。点击由话题列表页处理。
 */
public class TopListAdapter extends BaseAdapter {

    Context context;
    /**
     * Empty until setData, so the list shows no rows before data arrives.
     */
    ArrayList<TopicListBean.Datalist> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public TopListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<TopicListBean.Datalist> list) {
        // Keeps the caller's list object, so later changes to it show up after
        // notifyDataSetChanged.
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
            convertView = View.inflate(context, R.layout.hot_huati_item, null);
            holder = new ViewHolder();
            holder.doctor_photo = (ImageView) convertView.findViewById(R.id.doctor_photo);
            holder.iv_hot_or_new = (ImageView) convertView.findViewById(R.id.iv_hot_or_new);
            holder.tv_huati_title = (TextView) convertView.findViewById(R.id.tv_huati_title);
            holder.tv_hot_reply = (TextView) convertView.findViewById(R.id.tv_hot_reply);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicListBean.Datalist topic = list.get(position);
        // Universal-Image-Loader loads asynchronously and drops a pending load for this view when
        // the row is reused.
        imageLoader.displayImage(topic.imageurl, holder.doctor_photo, DisplayOptions.getOption());
        // Hidden on every bind, so the badge never shows in this list.
        holder.iv_hot_or_new.setVisibility(View.GONE);
        holder.tv_huati_title.setText(topic.title);
        // The reply line shows the topic's comment field, and the next two lines show the counts.
        holder.tv_hot_reply.setText(topic.comment);
        holder.tv_comment.setText(topic.commentcount);
        holder.tv_agree.setText(topic.diggcount);
        return convertView;
    }

    /**
     * Cached on the row's tag, so the six children are looked up only once per inflated row.
     */
    static class ViewHolder {
        ImageView doctor_photo;
        ImageView iv_hot_or_new;
        TextView tv_huati_title;
        TextView tv_hot_reply;
        TextView tv_comment;
        TextView tv_agree;
    }
}
