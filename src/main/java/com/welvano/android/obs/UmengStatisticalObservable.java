/*
 * Registration contract for adding and removing statistics observers.
 */
package com.welvano.android.obs;

public interface UmengStatisticalObservable {

    void addUmengStatistical(UmengStatisticalObserver obs);

    void deleteUmengStatistical(UmengStatisticalObserver obs);

}
