/*
 * Connects AttentionRankActivity to ButterKnife: bind wraps the target, finder and source in a new
 * AttentionRankActivity_ViewBinding and returns it as the Unbinder.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionRankActivity_ViewBinder implements ViewBinder<AttentionRankActivity> {
  @Override public Unbinder bind(Finder finder, AttentionRankActivity target, Object source) {
    return new AttentionRankActivity_ViewBinding<>(target, finder, source);
  }
}
