/*
 * Base list adapter whose count, items and ids all come from mList, leaving getView to subclasses.
 * It also keeps the hosting Activity for them to use.
 */
package com.welvano.adapter.chat;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以一个列表为数据的适配器，子类只写 getView
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<T>();
    protected Activity mContext;

    public ArrayListAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Keeps the given list by reference; this method does not refresh the view itself.
     */
    public void setList(List<T> list) {
        this.mList = list;
    }

    public Activity getActivity() {
        return mContext;
    }
}
