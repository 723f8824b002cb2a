/*
 * Butter Knife binder for RecommendDoctorListActivity: bind creates a
 * RecommendDoctorListActivity_ViewBinding, which looks up the activity's views and attaches its
 * click handlers.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** An implementation of {@link ViewBinder} for {@link RecommendDoctorListActivity}. */
public final class RecommendDoctorListActivity_ViewBinder implements ViewBinder<RecommendDoctorListActivity> {
  @Override
  public Unbinder bind(Finder finder, RecommendDoctorListActivity target, Object source) {
    return new RecommendDoctorListActivity_ViewBinding<>(target, finder, source);
  }
}
