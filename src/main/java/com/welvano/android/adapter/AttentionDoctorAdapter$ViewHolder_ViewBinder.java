/*
 * Lets ButterKnife bind AttentionDoctorAdapter.ViewHolder; bind returns the binding that fills the
 * holder's views and later clears them through unbind.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionDoctorAdapter$ViewHolder_ViewBinder
  implements ViewBinder<AttentionDoctorAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AttentionDoctorAdapter.ViewHolder target, Object source) {
    return new AttentionDoctorAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
