/*
 * The ViewBinder for this fragment: bind() creates an AttentionDynamicFragment_ViewBinding for the
 * target and view source and returns it as the Unbinder.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionDynamicFragment_ViewBinder implements ViewBinder<AttentionDynamicFragment> {
  @Override
  public Unbinder bind(Finder finder, AttentionDynamicFragment target, Object source) {
    return new AttentionDynamicFragment_ViewBinding<>(target, finder, source);
  }
}
