/*
 * Creates the binding for PopularScienceVideoActivity; the returned binding is also the Unbinder
 * that later releases it.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopularScienceVideoActivity_ViewBinder implements ViewBinder<PopularScienceVideoActivity> {
  @Override public Unbinder bind(Finder finder, PopularScienceVideoActivity target, Object source) {
    return new PopularScienceVideoActivity_ViewBinding<>(target, finder, source);
  }
}
