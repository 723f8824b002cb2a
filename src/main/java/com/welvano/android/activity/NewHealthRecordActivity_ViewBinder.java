/*
 * Hands ButterKnife's binding of NewHealthRecordActivity to a new
 * NewHealthRecordActivity_ViewBinding built from the target, finder and source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewHealthRecordActivity_ViewBinder implements ViewBinder<NewHealthRecordActivity> {
  @Override public Unbinder bind(Finder finder, NewHealthRecordActivity target, Object source) {
    return new NewHealthRecordActivity_ViewBinding<>(target, finder, source);
  }
}
