/*
 * Supplies ButterKnife's binder for MyAttentionFragment by building a
 * MyAttentionFragment_ViewBinding from the target, finder and source and returning it as the
 * Unbinder.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyAttentionFragment_ViewBinder implements ViewBinder<MyAttentionFragment> {
  @Override public Unbinder bind(Finder finder, MyAttentionFragment target, Object source) {
    return new MyAttentionFragment_ViewBinding<>(target, finder, source);
  }
}
