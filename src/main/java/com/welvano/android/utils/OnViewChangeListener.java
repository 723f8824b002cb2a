/*
 * Single callback that receives the int index of the newly shown view.
 */
package com.welvano.android.utils;

public interface OnViewChangeListener {
    // tab切换方法
    public void OnViewChange(int view);
}
