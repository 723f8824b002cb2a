/*
 * Builds the view binding for QualityMedicalActivity by handing the target, finder and source to
 * QualityMedicalActivity_ViewBinding, whose constructor does all the wiring.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QualityMedicalActivity_ViewBinder implements ViewBinder<com.welvano.android.activity.QualityMedicalActivity> {
  @Override
  public Unbinder bind(final Finder finder, final com.welvano.android.activity.QualityMedicalActivity target, Object source) {
    return new QualityMedicalActivity_ViewBinding<com.welvano.android.activity.QualityMedicalActivity>(target, finder, source);
  }
}
