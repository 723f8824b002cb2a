/*
 * Butter Knife entry point for the article row holder: bind returns a binding that fills the
 * holder's view fields from source and can later clear them.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiseaseRelatedAdapter$ViewHolderArticle_ViewBinder implements ViewBinder<DiseaseRelatedAdapter.ViewHolderArticle> {
  @Override
  public Unbinder bind(Finder finder, DiseaseRelatedAdapter.ViewHolderArticle target, Object source) {
    return new DiseaseRelatedAdapter$ViewHolderArticle_ViewBinding<>(target, finder, source);
  }
}
