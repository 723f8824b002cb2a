/*
 * Creates the view binding for CartoonCatalogActivity; the returned Unbinder clears the fields it
 * fills.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonCatalogActivity_ViewBinder implements ViewBinder<CartoonCatalogActivity> {
  @Override public Unbinder bind(Finder finder, CartoonCatalogActivity target, Object source) {
    return new CartoonCatalogActivity_ViewBinding<>(target, finder, source);
  }
}
