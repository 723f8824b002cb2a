/*
 * Callback with two hooks, each pairing a value of type T2 or T1 with a value of the shared type
 * NUM.
 */
package com.welvano.android.core;

public interface ISuccessSubCallback<T1,T2,NUM> {
    public void SuccessItem(T2 t2,NUM num);

    public void SuccessTops(T1 t1,NUM num);
}
