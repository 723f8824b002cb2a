/*
 * Butter Knife binder factory: bind creates the binding that fills a topic comment row's
 * ViewHolder fields and later clears them on unbind.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicActivity$TopicAdapter$ViewHolder_ViewBinder implements ViewBinder<TopicActivity.TopicAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopicActivity.TopicAdapter.ViewHolder target, Object source) {
    return new TopicActivity$TopicAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
