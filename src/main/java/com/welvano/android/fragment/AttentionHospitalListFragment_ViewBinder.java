/*
 * Creates an AttentionHospitalListFragment_ViewBinding for the target; the returned Unbinder
 * releases its views and click listeners later.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionHospitalListFragment_ViewBinder implements ViewBinder<AttentionHospitalListFragment> {
  @Override public Unbinder bind(Finder finder, AttentionHospitalListFragment target, Object source) {
    return new AttentionHospitalListFragment_ViewBinding<>(target, finder, source);
  }
}
