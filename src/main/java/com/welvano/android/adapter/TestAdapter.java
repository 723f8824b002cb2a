/*
 * Pages through a fixed list of views built by the caller, and the page object for each position
 * is the view itself. instantiateItem attaches that view to the pager, and destroyItem detaches
 * it.
 */
package com.welvano.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 科普漫画页顶部轮播：页面就是调用方准备好的 View 列表。
 */
public class TestAdapter extends PagerAdapter {

    List<View> list = new ArrayList<View>();

    public TestAdapter(List<View> list, Activity activity) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views themselves, so a match is plain identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // A view can have only one parent, and addView throws if it is still attached elsewhere,
        // so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
