/*
 * Hands a PopularScienceArticleActivity to a new PopularScienceArticleActivity_ViewBinding, which
 * does the lookups and serves as the returned Unbinder.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopularScienceArticleActivity_ViewBinder implements ViewBinder<PopularScienceArticleActivity> {
    @Override
    public Unbinder bind(Finder finder, PopularScienceArticleActivity target, Object source) {
        return new PopularScienceArticleActivity_ViewBinding<>(target, finder, source);
    }
}
