/*
 * Creates the view binding for a comment row's ViewHolder by passing the target holder, finder and
 * source view to the matching ViewBinding constructor.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArticleCommentListActivity$ArticleCommentAdapter$ViewHolder_ViewBinder
    implements ViewBinder<ArticleCommentListActivity.ArticleCommentAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ArticleCommentListActivity.ArticleCommentAdapter.ViewHolder target, Object source) {
    return new ArticleCommentListActivity$ArticleCommentAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
