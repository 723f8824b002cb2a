/*
 * Butter Knife entry point for the subject-list row holder; bind returns a new binding that fills
 * the holder from the source.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonAllSubjectAdapter$ViewHolder_ViewBinder implements ViewBinder<CartoonAllSubjectAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, CartoonAllSubjectAdapter.ViewHolder target, Object source) {
    return new CartoonAllSubjectAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
