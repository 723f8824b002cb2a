package com.welvano.android.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.MusicItem;

import java.util.ArrayList;

/**
 * 音频播放列表页签（AudioListFragment）：共享播放列表的曲名，播放中（playstatus 1）的高亮。
 * 列表由播放服务就地更新，页签刷新时只需 notifyDataSetChanged。
 */
public class AudioListRefreshAdapter extends BaseAdapter {

    ArrayList<MusicItem> list = new ArrayList<MusicItem>();

    public AudioListRefreshAdapter(ArrayList<MusicItem> list) {
        this.list = list;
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
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        MusicItem item = list.get(position);
        tv_name.setText(item.title);
        // 正在播放的一条高亮
        tv_name.setSelected(item.playstatus == 1);
        return convertView;
    }
}
