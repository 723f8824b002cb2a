/*
 * Callback contract with a boolean pre-check hook, progress counters, completion, success and
 * error-message hooks.
 */
package com.welvano.android.core;

public interface ICallBack<T> {
    public boolean Before();

    public void Complete(T cls);

    public void Progress(long t, long c);

    public void success(T cls);

    public void error(String msg);
}
