/*
 * Creates a CartoonHotListFragment_ViewBinding for the target and source, which binds the views
 * and is returned as the Unbinder.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonHotListFragment_ViewBinder implements ViewBinder<CartoonHotListFragment> {
  @Override public Unbinder bind(Finder finder, CartoonHotListFragment target, Object source) {
    return new CartoonHotListFragment_ViewBinding<>(target, finder, source);
  }
}
