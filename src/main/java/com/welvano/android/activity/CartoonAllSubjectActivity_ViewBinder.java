/*
 * Creates the view binding for CartoonAllSubjectActivity; the returned Unbinder clears what that
 * binding set.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartoonAllSubjectActivity_ViewBinder implements ViewBinder<CartoonAllSubjectActivity> {
  @Override public Unbinder bind(Finder finder, CartoonAllSubjectActivity target, Object source) {
    return new CartoonAllSubjectActivity_ViewBinding<>(target, finder, source);
  }
}
