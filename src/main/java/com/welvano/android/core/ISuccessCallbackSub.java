/*
 * Generic one-method callback that receives a single value of type T.
 */
package com.welvano.android.core;

public interface ISuccessCallbackSub<T> {
    public void Success(T t);
}
