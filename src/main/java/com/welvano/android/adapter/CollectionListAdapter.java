/*
 * Fills the shared item_policy row, always in its text-only form, with a saved item's title,
 * formatted save time and a kind label derived from its type codes. Short and long taps both reach
 * one OnListItemLongClickListener with the position. After an unfavourite succeeds, the caller
 * calls removeData to drop the row. removeData removes from the same list object that was passed
 * in, so the caller's list shrinks too.
 */
package com.welvano.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.db.DBCollection;
import com.welvano.android.listener.OnListItemLongClickListener;
import com.welvano.android.utils.DataFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：标题、收藏类型、收藏时间。单击、长按（取消收藏）都交给 OnListItemLongClickListener。
 */
public class CollectionListAdapter extends BaseAdapter {

    /**
     * 收藏类型：97 社区话题，85 音频，86 音乐；subtype 9 是视频；其余是文章。
     */
    private static final int TYPE_TOPIC = 97;
    private static final int TYPE_AUDIO = 85;
    private static final int TYPE_MUSIC = 86;
    private static final int SUBTYPE_VIDEO = 9;

    List<DBCollection> list = new ArrayList<DBCollection>();
    OnListItemLongClickListener listener;

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public CollectionListAdapter(List<DBCollection> list) {
        this.list = list;
    }

    public void setData(List<DBCollection> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 取消收藏成功后移除第 position 条。
     */
    public void removeData(int position) {
        // The position must be within the list, and the list must support remove.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void setListItemClickListener(OnListItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DBCollection getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_policy, null);
            holder = new ViewHolder();
            holder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
            holder.ll_no_img = (LinearLayout) convertView.findViewById(R.id.ll_no_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DBCollection item = list.get(position);
        // The image variant is hidden on every bind, so recycled rows never show it.
        holder.ll_img.setVisibility(View.GONE);
        holder.ll_no_img.setVisibility(View.VISIBLE);
        holder.tv_title.setText(item.title);
        // A createtime of 0 or less is treated as unknown and shows an empty time instead of a
        // formatted date.
        holder.tv_time.setText(item.createtime > 0 ? DataFormatUtils.timeToData(item.createtime) : "");
        holder.tv_source.setText(kindOf(item));
        // Handlers are replaced on each bind so the captured position matches the row a recycled
        // view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.shortClick(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.longClick(position);
                }
                // Returning true consumes the long press, so no short click follows it, even when
                // no listener is set.
                return true;
            }
        });
        return convertView;
    }

    /**
     * The checks run in order, so topic wins over video, and video wins over audio or music. For
     * example, type 85 with subtype 9 is labelled video, and type 97 with subtype 9 is labelled
     * topic.
     */
    private static String kindOf(DBCollection item) {
        if (item.type == TYPE_TOPIC) {
            return "话题";
        } else if (item.subtype == SUBTYPE_VIDEO) {
            return "视频";
        } else if (item.type == TYPE_AUDIO) {
            return "音频";
        } else if (item.type == TYPE_MUSIC) {
            return "音乐";
        }
        return "文章";
    }

    static class ViewHolder {
        LinearLayout ll_img;
        LinearLayout ll_no_img;
        TextView tv_title;
        TextView tv_time;
        TextView tv_source;
    }
}
