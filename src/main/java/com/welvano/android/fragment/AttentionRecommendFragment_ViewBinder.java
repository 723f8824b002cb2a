/*
 * Gives ButterKnife a binding for AttentionRecommendFragment by constructing
 * AttentionRecommendFragment_ViewBinding over the given finder and source.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionRecommendFragment_ViewBinder implements ViewBinder<AttentionRecommendFragment> {
  @Override
  public Unbinder bind(Finder finder, AttentionRecommendFragment target, Object source) {
    return new AttentionRecommendFragment_ViewBinding<>(target, finder, source);
  }
}
