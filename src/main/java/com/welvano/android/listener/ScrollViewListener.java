/*
 * Callback receiving a MyScrollView's new and previous scroll offsets on each change.
 */
package com.welvano.android.listener;

import com.welvano.android.view.MyScrollView;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
