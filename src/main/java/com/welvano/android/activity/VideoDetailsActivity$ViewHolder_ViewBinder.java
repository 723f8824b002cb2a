/*
 * Lets ButterKnife bind a comment-row ViewHolder: bind creates a
 * VideoDetailsActivity$ViewHolder_ViewBinding, which fills the holder's views and is returned as
 * its Unbinder.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoDetailsActivity$ViewHolder_ViewBinder implements ViewBinder<VideoDetailsActivity.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoDetailsActivity.ViewHolder target, Object source) {
    return new VideoDetailsActivity$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
