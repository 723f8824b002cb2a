/*
 * Highlights rows by each item's own playstatus rather than by a fixed position. The -1 passed to
 * the parent is never compared, because isCurrent is replaced here.
 */
package com.welvano.android.audio;

import com.welvano.android.bean.MusicItem;

import java.util.ArrayList;

/**
 * 音频播放列表页签（AudioListFragment）：共享播放列表的曲名，播放中（playstatus 1）的高亮。
 * 列表由播放服务就地更新，页签刷新时只需 notifyDataSetChanged。
 */
public class AudioListRefreshAdapter extends MusicListAdapter {

    public AudioListRefreshAdapter(ArrayList<MusicItem> list) {
        super(list, -1);
    }

    @Override
    protected boolean isCurrent(int position, MusicItem item) {
        // Several rows are highlighted at once if more than one item has playstatus 1.
        return item.playstatus == 1;
    }
}
