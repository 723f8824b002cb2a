/*
 * Returns a new binding object that fills SearchCartoonActivity's annotated view fields from the
 * given source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchCartoonActivity_ViewBinder implements ViewBinder<SearchCartoonActivity> {
  @Override public Unbinder bind(Finder finder, SearchCartoonActivity target,
      Object source) {
    return new SearchCartoonActivity_ViewBinding<>(target, finder, source);
  }
}
