/*
 * Hands ButterKnife a DiseaseRankFragment_ViewBinding for the target; the fragment stores the
 * returned Unbinder and unbinds it later.
 */
package com.welvano.android.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiseaseRankFragment_ViewBinder implements ViewBinder<DiseaseRankFragment> {
  @Override public Unbinder bind(Finder finder, DiseaseRankFragment target, Object source) {
    return new DiseaseRankFragment_ViewBinding<>(target, finder, source);
  }
}
