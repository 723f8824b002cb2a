/*
 * Creates a CartoonAllSortActivity_ViewBinding that assigns the activity's views from the given
 * source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonAllSortActivity_ViewBinder implements ViewBinder<CartoonAllSortActivity> {
  @Override
  public Unbinder bind(Finder finder, CartoonAllSortActivity target, Object source) {
    return new CartoonAllSortActivity_ViewBinding<>(target, finder, source);
  }
}
