/*
 * Creates a ComicRackActivity_ViewBinding for the given activity and source and returns it as the
 * Unbinder that later clears those bindings.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComicRackActivity_ViewBinder implements ViewBinder<ComicRackActivity> {
  @Override public Unbinder bind(Finder finder, ComicRackActivity target, Object source) {
    return new ComicRackActivity_ViewBinding<>(target, finder, source);
  }
}
