/*
 * Butter Knife entry point for the sort-list row holder: bind builds a binding that fills the
 * holder's views from the given source.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonAllSortListAdapter$ViewHolder_ViewBinder implements ViewBinder<CartoonAllSortListAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, CartoonAllSortListAdapter.ViewHolder target, Object source) {
    return new CartoonAllSortListAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
