/*
 * Lists song titles and marks one row as selected. getView caches the row's only TextView on its
 * tag and sets its selected state from isCurrent on every call. By default isCurrent compares the
 * position with currentPosition; subclasses override it to choose the highlighted row another way.
 */
package com.welvano.android.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.MusicItem;

import java.util.ArrayList;

/**
 * 音乐播放页弹出的播放列表：曲名，当前播放的一条高亮。点击由播放页处理。
 */
public class MusicListAdapter extends BaseAdapter {

    ArrayList<MusicItem> list = new ArrayList<MusicItem>();
    /**
     * 播放器当前播放的位置。
     */
    private int currentPosition;

    public MusicListAdapter(ArrayList<MusicItem> list, int currentPosition) {
        this.list = list;
        this.currentPosition = currentPosition;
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
        TextView tv_name;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_leftdepartment, null);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // The tag holds the TextView itself, since it is the only child this adapter touches.
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        MusicItem item = list.get(position);
        tv_name.setText(item.title);
        // 正在播放的一条高亮
        tv_name.setSelected(isCurrent(position, item));
        return convertView;
    }

    /**
     * 要高亮的一条：播放器当前播放的位置。
     */
    protected boolean isCurrent(int position, MusicItem item) {
        return position == currentPosition;
    }
}
