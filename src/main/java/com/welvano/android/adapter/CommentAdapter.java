/*
 * Shows CommentBean entries in comment_item rows, each with avatar, name, formatted time and text.
 * Delete and reply taps go to a CommentListener along with the comment's id. The list is given in
 * the constructor and replaced through setData, which also calls notifyDataSetChanged so the
 * widget redraws. setListener must be called before any button is tapped, because the click
 * handlers call the listener field directly.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.CommentBean;
import com.welvano.android.utils.CommentListener;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    List<CommentBean> comment_list = new ArrayList<CommentBean>();
    Context context;
    CommentListener listener;
    private LayoutInflater mInflater;

    public CommentAdapter(Context context, List<CommentBean> comment_list) {
        this.context = context;
        // Keeps the caller's list reference; getCount calls size() on it, so the list passed here
        // must not be null.
        this.comment_list = comment_list;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<CommentBean> comment_list) {
        this.comment_list = comment_list;
        notifyDataSetChanged();
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comment_list.size();
    }

    @Override
    public Object getItem(int position) {
        return comment_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items are inserted or
        // removed in front of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentBean item = comment_list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.comment_item, null);
            holder.user_pic = (CircularImage) convertView.findViewById(R.id.user_pic);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            holder.btn_reply = (Button) convertView.findViewById(R.id.btn_reply);
            holder.view_bg = convertView.findViewById(R.id.view_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar loads asynchronously through the library's singleton loader with the shared
        // display options.
        ImageLoader.getInstance().displayImage(item.userheadimageurl, holder.user_pic, DisplayOptions.getOption());
        holder.user_name.setText(item.username);
        holder.comment_time.setText(DataFormatUtils.timeToData(item.createtime));
        holder.comment_content.setText(item.text);
        // Only the first row shows view_bg. The else branch hides it again on a recycled view that
        // was once row 0.
        if (position == 0) {
            holder.view_bg.setVisibility(View.VISIBLE);
        } else {
            holder.view_bg.setVisibility(View.GONE);
        }

        // Only an ismine value of exactly 0 hides the delete button; any other value shows it.
        if (item.ismine == 0) {
            holder.btn_delete.setVisibility(View.GONE);
        } else {
            holder.btn_delete.setVisibility(View.VISIBLE);
        }

        // New click listeners are set on every bind so a recycled row's buttons act on the comment
        // it now shows. item is final so the anonymous classes can capture it.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after binding
                // still receives the call.
                listener.do_delete(item.id);
            }
        });

        holder.btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.do_reply(item.id);
            }
        });

        return convertView;
    }

    class ViewHolder {
        CircularImage user_pic;
        TextView user_name;
        TextView comment_time;
        TextView comment_content;
        Button btn_delete;
        Button btn_reply;
        View view_bg;
    }

}
