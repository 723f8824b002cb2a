/*
 * Declares position-based count, item, id and view lookups, with items returned as strings.
 */
package com.welvano.android.adapter;

import android.view.View;

public interface IAdapter {
	public int getCount();
	public String getItem(int position);
	public long getItemId(int position);
	public View getView(int position);
}
