/*
 * Lets Butter Knife bind PolicyAdapter.ViewHolder: bind hands the holder, finder and source view
 * to a new ViewBinding, which does the lookups.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class PolicyAdapter$ViewHolder_ViewBinder implements ViewBinder<PolicyAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, PolicyAdapter.ViewHolder target, Object source) {
    return new PolicyAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
