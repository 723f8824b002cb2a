/*
 * Gives ButterKnife a binder for ReviewActivity that returns a new ReviewActivity_ViewBinding
 * looking up views in source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReviewActivity_ViewBinder implements ViewBinder<ReviewActivity> {
  @Override public Unbinder bind(Finder finder, ReviewActivity target, Object source) {
    return new ReviewActivity_ViewBinding<>(target, finder, source);
  }
}
