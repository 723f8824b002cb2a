/*
 * Creates a new CartoonPopularListActivity_ViewBinding for the given target, finder and source, so
 * each bind call gets its own Unbinder.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonPopularListActivity_ViewBinder implements ViewBinder<CartoonPopularListActivity> {
  @Override public Unbinder bind(Finder finder, CartoonPopularListActivity target, Object source) {
    return new CartoonPopularListActivity_ViewBinding<>(target, finder, source);
  }
}
