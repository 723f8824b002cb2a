/*
 * Implements ButterKnife's ViewBinder for VideoDetailsActivity by returning a new
 * VideoDetailsActivity_ViewBinding, which does all lookups and wiring.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoDetailsActivity_ViewBinder implements ViewBinder<VideoDetailsActivity> {
  @Override public Unbinder bind(final Finder finder, final VideoDetailsActivity target,
      Object source) {
    return new VideoDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
