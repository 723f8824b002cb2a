/*
 * Creates the view binding for a LiveStreamingActivity by constructing a
 * LiveStreamingActivity_ViewBinding with the given finder and source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveStreamingActivity_ViewBinder implements ViewBinder<LiveStreamingActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveStreamingActivity target, Object source) {
    return new LiveStreamingActivity_ViewBinding<>(target, finder, source);
  }
}
