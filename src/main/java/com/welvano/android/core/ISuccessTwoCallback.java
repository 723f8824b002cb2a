/*
 * Generic one-method callback that delivers two values, of types T and T1, together.
 */
package com.welvano.android.core;

public interface ISuccessTwoCallback<T ,T1> {
    public void Success(T t,T1 t1);
}
