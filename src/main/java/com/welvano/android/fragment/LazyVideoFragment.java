package com.welvano.android.fragment;

import android.app.Fragment;

/**
 * 视频列表用的懒加载 Fragment：页面可见时 isVisible 为 true 并调用 lazyLoad()，
 * 不可见时 isVisible 为 false 并调用 stopVideo() 停止正在播放的视频。
 */
public abstract class LazyVideoFragment extends Fragment {

    /** 当前页面是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            stopVideo();
        }
    }

    /** 页面可见时加载数据 */
    protected abstract void lazyLoad();

    /** 页面不可见时停止播放 */
    protected abstract void stopVideo();
}
