/*
 * Butter Knife entry point for the video row holder: bind returns a binding that fills the
 * holder's five view fields from source and can clear them.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiseaseRelatedAdapter$ViewHolderVideo_ViewBinder implements ViewBinder<DiseaseRelatedAdapter.ViewHolderVideo> {
  @Override
  public Unbinder bind(Finder finder, DiseaseRelatedAdapter.ViewHolderVideo target, Object source) {
    return new DiseaseRelatedAdapter$ViewHolderVideo_ViewBinding<>(target, finder, source);
  }
}
