/*
 * Hooks DoctorHomeActivity into ButterKnife by returning a DoctorHomeActivity_ViewBinding built
 * from the target, finder and source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoctorHomeActivity_ViewBinder implements ViewBinder<DoctorHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, DoctorHomeActivity target, Object source) {
    return new DoctorHomeActivity_ViewBinding<>(target, finder, source);
  }
}
