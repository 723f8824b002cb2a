/*
 * Callback that tells short and long clicks on a list item apart, by position.
 */
package com.welvano.android.listener;

public interface OnListItemLongClickListener {
    void shortClick(int position);
    void longClick(int position);
}
