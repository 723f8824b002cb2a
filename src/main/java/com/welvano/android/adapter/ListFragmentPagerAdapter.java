/*
 * Serves a fixed, caller-owned list of fragments to a ViewPager. instantiateItem and destroyItem,
 * called between startUpdate and finishUpdate, queue add, attach and detach steps on one shared
 * transaction, which finishUpdate commits and runs at once. Each fragment is tagged by container
 * id and position, so a page that scrolls back into range is found in the FragmentManager and
 * re-attached instead of added again. setPrimaryItem tracks the current page and gives only that
 * page menu visibility and the user-visible hint.
 */
package com.welvano.android.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 固定页面的 ViewPager 适配器：页面就是调用方传入的 Fragment 列表（android.app.Fragment）。
 * 离开可见范围的页面只 detach，不销毁，回来时按 tag 重新 attach。
 */
public class ListFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;
    /**
     * Opened lazily by the first instantiateItem or destroyItem of an update pass and set back to
     * null by finishUpdate, so one pass produces one commit.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public ListFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        this.mFragmentManager = fm;
        this.mFragments = fragments;
    }

    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), position);
        // Looking up the tag first keeps a detached page from being added a second time; only on a
        // miss is the list entry added under that tag.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // Pages created off-screen start with menu and user-visible hint off until setPrimaryItem
        // selects them.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager under its tag, which is what lets
        // instantiateItem find it again later.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // The state-loss-tolerant commit lets a pass that ends after the host saved its state
            // still go through; executePendingTransactions then runs it right away so the page
            // views exist when the pager calls isViewFromObject.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private static String makeFragmentName(int viewId, int position) {
        // For container id 7 and position 2 this yields android:switcher:7:2; the same pair always
        // maps to the same tag.
        return "android:switcher:" + viewId + ":" + position;
    }
}
