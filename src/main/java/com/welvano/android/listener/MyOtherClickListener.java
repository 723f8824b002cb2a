/*
 * Callback reporting a click on an item's info part, by position.
 */
package com.welvano.android.listener;

public interface MyOtherClickListener {
    void clickItemInfo(int position);
}
