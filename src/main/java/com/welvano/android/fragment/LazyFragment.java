package com.welvano.android.fragment;

import android.app.Fragment;

/**
 * 懒加载的 Fragment：ViewPager 里的页面在用户真正看到时才加载数据。
 * 页面变为可见时 isVisible 为 true 并调用 lazyLoad()，变为不可见时 isVisible 为 false 并调用 lazy()。
 */
public abstract class LazyFragment extends Fragment {

    /** 当前页面是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager also sets false on pages it creates off-screen, so lazy() can run before a
        // page was ever shown or its views exist.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            lazy();
        }
    }

    /** 页面可见时加载数据（子类自己判断是否已准备好） */
    protected abstract void lazyLoad();

    /** 页面不可见时（子类按需覆盖） */
    protected void lazy() {
    }
}
