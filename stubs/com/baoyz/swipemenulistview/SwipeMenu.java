package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeMenuListView's SwipeMenu (the library is not served by Maven Central): the
 * items of one row's swipe menu, filled by the list's {@link SwipeMenuCreator}.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Package-private here, while the library's getMenuItems is public.
     */
    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
