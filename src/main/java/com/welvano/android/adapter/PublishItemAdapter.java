/*
 * Feeds a ListView with a doctor's published posts, one publish_item row per entry in the held
 * list. setData replaces that list and changeCount edits one entry in place. Both then call
 * notifyDataSetChanged, so getView re-binds the title, formatted creation time, description and
 * the like, read and comment counts. Row views are recycled through a ViewHolder kept in each
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DoctorPublishBean;
import com.welvano.android.utils.DataFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishItemAdapter extends BaseAdapter {
    /**
     * After construction or setData this is the caller's list itself, so changeCount writes
     * straight into that list's entries.
     */
    List<DoctorPublishBean.DoctorPublish> message_list = new ArrayList<DoctorPublishBean.DoctorPublish>();
    Context context;

    public PublishItemAdapter(Context context, List<DoctorPublishBean.DoctorPublish> message_list) {
        this.context = context;
        this.message_list = message_list;

    }

    public void setData(List<DoctorPublishBean.DoctorPublish> message_list) {
        this.message_list = message_list;
        this.notifyDataSetChanged();
    }

    /**
     * 修改评论数、点赞数、收藏数、阅读数
     */
    public void changeCount(int position, String commentCount, String diggcount, String favouritecount, String readcount) {
        // position indexes message_list directly and must lie in 0..size-1. The four count strings
        // replace the stored values and are shown unchanged on the next bind.
        message_list.get(position).commentcount = commentCount;
        message_list.get(position).diggcount = diggcount;
        message_list.get(position).favoritecount = favouritecount;
        message_list.get(position).readcount = readcount;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return message_list.size();
    }

    @Override
    public Object getItem(int position) {
        return message_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a fresh row is inflated and
        // its TextViews are cached in a ViewHolder set as its tag. Otherwise the cached holder is
        // taken back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.publish_item, null);

            viewHolder.content_title = (TextView) convertView.findViewById(R.id.content_title);
            viewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
            viewHolder.message_content = (TextView) convertView.findViewById(R.id.message_content);
            viewHolder.user_zan_number = (TextView) convertView.findViewById(R.id.user_zan_number);
            viewHolder.user_read_number = (TextView) convertView.findViewById(R.id.user_share_number);
            viewHolder.user_comment_number = (TextView) convertView.findViewById(R.id.user_comment_number);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        DoctorPublishBean.DoctorPublish item = message_list.get(position);

        viewHolder.content_title.setText(item.title);
        viewHolder.message_time.setText(DataFormatUtils.timeToData(item.createtime));
        viewHolder.message_content.setText(item.description);
        // Prefixing an empty string turns each count into text before setText. Every field is set
        // again on each bind, so a recycled row keeps no values from its previous item.
        viewHolder.user_zan_number.setText(""+item.diggcount);
        viewHolder.user_read_number.setText(""+item.readcount);
        viewHolder.user_comment_number.setText(""+item.commentcount);
        return convertView;
    }

    class ViewHolder {
        TextView content_title;
        TextView message_time;
        TextView message_content;
        TextView user_zan_number;
        TextView user_read_number;
        TextView user_comment_number;
    }
}
