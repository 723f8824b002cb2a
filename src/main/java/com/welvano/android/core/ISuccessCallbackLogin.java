/*
 * Generic callback whose success and failure hooks both receive a value of type T.
 */
package com.welvano.android.core;

public interface ISuccessCallbackLogin<T> {
    public void Success(T t);

    public void Fail(T t);
}
