/*
 * Callback reporting a click on the item at a given position.
 */
package com.welvano.android.listener;

public interface MyClickListener {
    void clickItem(int position);
}
