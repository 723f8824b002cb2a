/*
 * Builds a MyAttentionActivity_ViewBinding for the target and source; the returned Unbinder later
 * clears what it bound.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAttentionActivity_ViewBinder implements ViewBinder<MyAttentionActivity> {
  @Override public Unbinder bind(Finder finder, MyAttentionActivity target, Object source) {
    return new MyAttentionActivity_ViewBinding<>(target, finder, source);
  }
}
