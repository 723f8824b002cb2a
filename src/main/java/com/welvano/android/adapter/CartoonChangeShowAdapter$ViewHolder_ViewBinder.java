/*
 * Implements ButterKnife's ViewBinder for the switchable-layout adapter's ViewHolder. bind only
 * creates the ViewBinding that looks up the views and later clears them.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonChangeShowAdapter$ViewHolder_ViewBinder implements ViewBinder<CartoonChangeShowAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CartoonChangeShowAdapter.ViewHolder target, Object source) {
    return new CartoonChangeShowAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
