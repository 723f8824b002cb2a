/*
 * Implements ButterKnife's ViewBinder for NewVideoDetailsActivity; bind returns a
 * NewVideoDetailsActivity_ViewBinding, whose constructor performs every lookup at once, as the
 * Unbinder that releases it.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewVideoDetailsActivity_ViewBinder implements ViewBinder<NewVideoDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, NewVideoDetailsActivity target, Object source) {
    return new NewVideoDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
