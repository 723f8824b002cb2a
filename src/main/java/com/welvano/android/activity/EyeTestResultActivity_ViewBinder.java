/*
 * Creates an EyeTestResultActivity_ViewBinding for the given activity and view source when
 * ButterKnife asks for one.
 */
package com.welvano.android.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EyeTestResultActivity_ViewBinder implements ViewBinder<EyeTestResultActivity> {
  @Override public Unbinder bind(Finder finder, EyeTestResultActivity target, Object source) {
    return new EyeTestResultActivity_ViewBinding<>(target, finder, source);
  }
}
