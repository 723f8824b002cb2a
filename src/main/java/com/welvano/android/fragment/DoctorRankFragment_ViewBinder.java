/*
 * Gives Butterknife the binding for DoctorRankFragment by creating a
 * DoctorRankFragment_ViewBinding; that object's unbind undoes the binding.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoctorRankFragment_ViewBinder implements ViewBinder<DoctorRankFragment> {
  @Override
  public Unbinder bind(Finder finder, DoctorRankFragment target, Object source) {
    return new DoctorRankFragment_ViewBinding<>(target, finder, source);
  }
}
