package com.welvano.android.fragment;

/**
 * 视频列表用的懒加载 Fragment：页面可见时 isVisible 为 true 并调用 lazyLoad()，
 * 不可见时 isVisible 为 false 并调用 stopVideo() 停止正在播放的视频。
 */
public abstract class LazyVideoFragment extends LazyFragment {

    @Override
    protected void lazy() {
        // This can run on a page that never played anything, so stopVideo() must handle having no
        // player.
        stopVideo();
    }

    /** 页面不可见时停止播放 */
    protected abstract void stopVideo();
}
