/*
 * Creates the view binding for a LiveDetailActivity by constructing a
 * LiveDetailActivity_ViewBinding with the given finder and source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveDetailActivity_ViewBinder implements ViewBinder<LiveDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveDetailActivity target, Object source) {
    return new LiveDetailActivity_ViewBinding<>(target, finder, source);
  }
}
