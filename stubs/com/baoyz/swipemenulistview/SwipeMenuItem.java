package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SwipeMenuListView's menu item (the library is not served by Maven Central): one
 * button of a row's swipe menu, with its background, icon and width in pixels.
 */
public class SwipeMenuItem {

    /**
     * Unlike the library's item, this one takes no title.
     */
    private Drawable mBackground;
    private int mIcon;
    private int mWidth;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getIcon() {
        return mIcon;
    }

    int getWidth() {
        return mWidth;
    }
}
