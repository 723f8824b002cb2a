/*
 * Gives ButterKnife a factory for MusicSleepActivity: bind creates the binding object that looks
 * up views and attaches click handlers.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicSleepActivity_ViewBinder implements ViewBinder<MusicSleepActivity> {
  @Override public Unbinder bind(Finder finder, MusicSleepActivity target, Object source) {
    return new MusicSleepActivity_ViewBinding<>(target, finder, source);
  }
}
