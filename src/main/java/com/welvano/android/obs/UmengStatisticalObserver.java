/*
 * Callback receiving the source and the new statistics message string.
 */
package com.welvano.android.obs;

public interface UmengStatisticalObserver {
    void onChangeAdapter(UmengStatisticalObservable o, String message);
}
