/*
 * Generic one-method callback that delivers a single value of type T1.
 */
package com.welvano.android.core;

public interface ISuccessContentlibCallback<T1> {
    public void SuccessCotentlibItem(T1 t1);
}
