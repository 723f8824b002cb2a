/*
 * Builds a NewScienceCartoonActivity_ViewBinding for the given target and source, and returns it
 * as the Unbinder that later undoes the binding.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewScienceCartoonActivity_ViewBinder implements ViewBinder<NewScienceCartoonActivity> {
  @Override
  public Unbinder bind(Finder finder, NewScienceCartoonActivity target, Object source) {
    return new NewScienceCartoonActivity_ViewBinding<>(target, finder, source);
  }
}
