/*
 * Butter Knife factory whose bind creates a HealthRecordInfoActivity_ViewBinding for the given
 * target, finder and source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HealthRecordInfoActivity_ViewBinder implements ViewBinder<HealthRecordInfoActivity> {
  @Override public Unbinder bind(Finder finder, HealthRecordInfoActivity target, Object source) {
    return new HealthRecordInfoActivity_ViewBinding<>(target, finder, source);
  }
}
