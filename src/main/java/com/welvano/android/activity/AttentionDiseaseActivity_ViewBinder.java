/*
 * Connects AttentionDiseaseActivity to ButterKnife binding: bind passes the target, finder and
 * source to a new AttentionDiseaseActivity_ViewBinding and returns it as the Unbinder.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionDiseaseActivity_ViewBinder implements ViewBinder<AttentionDiseaseActivity> {
  @Override public Unbinder bind(Finder finder, AttentionDiseaseActivity target, Object source) {
    return new AttentionDiseaseActivity_ViewBinding<>(target, finder, source);
  }
}
