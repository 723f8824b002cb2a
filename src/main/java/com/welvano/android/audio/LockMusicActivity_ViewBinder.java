/*
 * Lets ButterKnife bind a LockMusicActivity by handing the target, finder and source to a new
 * LockMusicActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.welvano.android.audio;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LockMusicActivity_ViewBinder implements ViewBinder<LockMusicActivity> {
  @Override public Unbinder bind(Finder finder, LockMusicActivity target, Object source) {
    return new LockMusicActivity_ViewBinding<>(target, finder, source);
  }
}
