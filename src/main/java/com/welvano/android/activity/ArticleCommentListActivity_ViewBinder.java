/*
 * Creates the activity's view binding by passing the activity, finder and source to the matching
 * ViewBinding constructor.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArticleCommentListActivity_ViewBinder
    implements ViewBinder<ArticleCommentListActivity> {
  @Override
  public Unbinder bind(Finder finder, ArticleCommentListActivity target, Object source) {
    return new ArticleCommentListActivity_ViewBinding<>(target, finder, source);
  }
}
