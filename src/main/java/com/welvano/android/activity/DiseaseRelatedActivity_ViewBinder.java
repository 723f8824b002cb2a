/*
 * Creates the ButterKnife binding that wires DiseaseRelatedActivity's views and click handlers
 * when the activity is bound.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiseaseRelatedActivity_ViewBinder implements ViewBinder<DiseaseRelatedActivity> {
  @Override public Unbinder bind(Finder finder, DiseaseRelatedActivity target, Object source) {
    return new DiseaseRelatedActivity_ViewBinding<>(target, finder, source);
  }
}
