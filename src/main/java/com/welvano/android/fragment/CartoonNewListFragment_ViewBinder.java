/*
 * Creates a CartoonNewListFragment_ViewBinding for the target and source, which binds the views
 * and is returned as the Unbinder.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonNewListFragment_ViewBinder implements ViewBinder<CartoonNewListFragment> {
  @Override public Unbinder bind(Finder finder, CartoonNewListFragment target, Object source) {
    return new CartoonNewListFragment_ViewBinding<>(target, finder, source);
  }
}
