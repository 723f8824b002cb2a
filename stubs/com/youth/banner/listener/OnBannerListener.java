package com.youth.banner.listener;

/**
 * Stand-in for youth Banner's click listener (the banner library is not served by Maven Central):
 * told the position of the banner page that was clicked. The app's banner views
 * (com.welvano.android.view.Banner, BannerView, FindBannerView) call it.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
