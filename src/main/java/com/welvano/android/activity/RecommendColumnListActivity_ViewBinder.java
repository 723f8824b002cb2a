/*
 * Supplies the binding step for RecommendColumnListActivity by creating a
 * RecommendColumnListActivity_ViewBinding for the given target, finder and source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendColumnListActivity_ViewBinder implements ViewBinder<RecommendColumnListActivity> {
  @Override public Unbinder bind(Finder finder, RecommendColumnListActivity target, Object source) {
    return new RecommendColumnListActivity_ViewBinding<>(target, finder, source);
  }
}
