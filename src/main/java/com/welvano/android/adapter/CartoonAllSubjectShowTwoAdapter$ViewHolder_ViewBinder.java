/*
 * Implements ButterKnife's ViewBinder for the two-column adapter's ViewHolder. bind only hands the
 * target, finder and source to a new ViewBinding, which does the lookups and the unbinding.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonAllSubjectShowTwoAdapter$ViewHolder_ViewBinder implements ViewBinder<CartoonAllSubjectShowTwoAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CartoonAllSubjectShowTwoAdapter.ViewHolder target, Object source) {
    return new CartoonAllSubjectShowTwoAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
