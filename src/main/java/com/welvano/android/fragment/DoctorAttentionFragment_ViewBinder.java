/*
 * Gives Butterknife the binding for DoctorAttentionFragment by creating a
 * DoctorAttentionFragment_ViewBinding; that object's unbind undoes the binding.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoctorAttentionFragment_ViewBinder implements ViewBinder<DoctorAttentionFragment> {
  @Override
  public Unbinder bind(Finder finder, DoctorAttentionFragment target, Object source) {
    return new DoctorAttentionFragment_ViewBinding<>(target, finder, source);
  }
}
