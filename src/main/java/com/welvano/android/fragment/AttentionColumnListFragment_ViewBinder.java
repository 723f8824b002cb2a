/*
 * Creates the view binding for an AttentionColumnListFragment from a finder and a source, and
 * returns it as the Unbinder that later clears it.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionColumnListFragment_ViewBinder implements ViewBinder<AttentionColumnListFragment> {
  @Override public Unbinder bind(Finder finder, AttentionColumnListFragment target, Object source) {
    return new AttentionColumnListFragment_ViewBinding<>(target, finder, source);
  }
}
