package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's SwipeMenuCreator (the library is not served by Maven Central):
 * fills the swipe menu of each new row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
