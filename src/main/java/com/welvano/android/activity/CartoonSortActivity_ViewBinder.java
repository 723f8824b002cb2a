/*
 * Implements ButterKnife's ViewBinder by passing target, finder and source to a new
 * CartoonSortActivity_ViewBinding, returned as the Unbinder.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonSortActivity_ViewBinder
    implements ViewBinder<CartoonSortActivity> {
  @Override
  public Unbinder bind(Finder finder, CartoonSortActivity target, Object source) {
    return new CartoonSortActivity_ViewBinding<>(target, finder, source);
  }
}
