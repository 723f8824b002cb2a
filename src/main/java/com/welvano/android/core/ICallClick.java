/*
 * Generic single-method callback that receives one value of type T.
 */
package com.welvano.android.core;

public interface ICallClick<T>{
    public void OnClick(T t);
}
