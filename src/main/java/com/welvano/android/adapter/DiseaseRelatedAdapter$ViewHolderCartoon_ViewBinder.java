/*
 * Butter Knife entry point for the cartoon row holder: bind returns a binding that fills the
 * holder's three view fields from source and can clear them.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiseaseRelatedAdapter$ViewHolderCartoon_ViewBinder implements ViewBinder<DiseaseRelatedAdapter.ViewHolderCartoon> {
  @Override
  public Unbinder bind(Finder finder, DiseaseRelatedAdapter.ViewHolderCartoon target, Object source) {
    return new DiseaseRelatedAdapter$ViewHolderCartoon_ViewBinding<>(target, finder, source);
  }
}
