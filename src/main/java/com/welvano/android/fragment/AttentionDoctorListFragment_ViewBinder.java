/*
 * Creates the view binding for an AttentionDoctorListFragment and returns it as the Unbinder that
 * later clears the fragment's view fields.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionDoctorListFragment_ViewBinder implements ViewBinder<AttentionDoctorListFragment> {
  @Override public Unbinder bind(Finder finder, AttentionDoctorListFragment target, Object source) {
    return new AttentionDoctorListFragment_ViewBinding<>(target, finder, source);
  }
}
