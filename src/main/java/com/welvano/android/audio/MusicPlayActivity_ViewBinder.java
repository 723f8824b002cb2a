/*
 * Lets ButterKnife bind a MusicPlayActivity by handing the target, finder and source to a new
 * MusicPlayActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.welvano.android.audio;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicPlayActivity_ViewBinder implements ViewBinder<MusicPlayActivity> {
  @Override public Unbinder bind(Finder finder, MusicPlayActivity target, Object source) {
    return new MusicPlayActivity_ViewBinding<>(target, finder, source);
  }
}
