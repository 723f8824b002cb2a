/*
 * Butter Knife binder for RecommendHospitalListActivity: bind returns a
 * RecommendHospitalListActivity_ViewBinding, which looks up the views and attaches the click
 * handlers for that activity.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** An implementation of {@link ViewBinder} for {@link RecommendHospitalListActivity}. */
public final class RecommendHospitalListActivity_ViewBinder implements ViewBinder<RecommendHospitalListActivity> {
  @Override
  public Unbinder bind(Finder finder, RecommendHospitalListActivity target, Object source) {
    return new RecommendHospitalListActivity_ViewBinding<>(target, finder, source);
  }
}
