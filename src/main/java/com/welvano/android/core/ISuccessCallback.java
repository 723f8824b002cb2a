/*
 * Generic callback that reports a value on success, or a bare failure with no data.
 */
package com.welvano.android.core;

public interface ISuccessCallback<T> {
    public void Success(T t);

    public void Fail();
}
