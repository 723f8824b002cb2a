/*
 * Creates a new CartoonSingleSubjectActivity_ViewBinding for the given target, finder and source,
 * giving each bind call its own Unbinder.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonSingleSubjectActivity_ViewBinder implements ViewBinder<CartoonSingleSubjectActivity> {
  @Override public Unbinder bind(Finder finder, CartoonSingleSubjectActivity target, Object source) {
    return new CartoonSingleSubjectActivity_ViewBinding<>(target, finder, source);
  }
}
