/*
 * Creates the binding that wires DiseaseAttentionFragment's views and clicks, returning it as the
 * Unbinder the fragment later releases.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiseaseAttentionFragment_ViewBinder implements ViewBinder<DiseaseAttentionFragment> {
  @Override public Unbinder bind(Finder finder, DiseaseAttentionFragment target, Object source) {
    return new DiseaseAttentionFragment_ViewBinding<>(target, finder, source);
  }
}
