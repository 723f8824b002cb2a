/*
 * Butter Knife entry point for TopicActivity: bind only creates a TopicActivity_ViewBinding, which
 * does the view lookups and click wiring and serves as the returned Unbinder.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicActivity_ViewBinder implements ViewBinder<com.welvano.android.activity.TopicActivity> {
  @Override public Unbinder bind(Finder finder, com.welvano.android.activity.TopicActivity target, Object source) {
    return new TopicActivity_ViewBinding<>(target, finder, source);
  }
}
