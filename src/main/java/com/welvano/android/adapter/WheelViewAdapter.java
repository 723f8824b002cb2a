package com.welvano.android.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface of the wheel adapter
 * 
 */
public interface WheelViewAdapter {
    /**
     * Get items count
     * 
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a view for item at the given index
     * 
     * @param index
     *            the item index
     * @param convertView
     *            the old view for reusing if possible
     * @param parent
     *            the parent ViewGroup of item view
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that is visible when wheel item list is empty
     * 
     * @param convertView
     *            the old view for reusing if possible
     * @param parent
     *            the parent view
     * @return the empty view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 
     * @param observer
     *            the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer
     * 
     * @param observer
     *            the observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
