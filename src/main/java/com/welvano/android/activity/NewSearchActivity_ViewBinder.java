/*
 * Lets ButterKnife bind NewSearchActivity's views by creating a NewSearchActivity_ViewBinding for
 * the target, finder and source.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewSearchActivity_ViewBinder implements ViewBinder<NewSearchActivity> {
  @Override public Unbinder bind(Finder finder, NewSearchActivity target, Object source) {
    return new NewSearchActivity_ViewBinding<>(target, finder, source);
  }
}
