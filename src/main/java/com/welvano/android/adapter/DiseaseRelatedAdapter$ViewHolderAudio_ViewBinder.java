/*
 * Butter Knife entry point for the audio row holder: bind returns a binding that fills the
 * holder's four view fields from source and can clear them.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiseaseRelatedAdapter$ViewHolderAudio_ViewBinder implements ViewBinder<DiseaseRelatedAdapter.ViewHolderAudio> {
  @Override
  public Unbinder bind(Finder finder, DiseaseRelatedAdapter.ViewHolderAudio target, Object source) {
    return new DiseaseRelatedAdapter$ViewHolderAudio_ViewBinding<>(target, finder, source);
  }
}
