/*
 * Fills SearchCartoonActivity's three bound view fields from the source in the constructor and
 * sets them to null again in unbind, which can run only once.
 */
package com.welvano.android.activity;

import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class SearchCartoonActivity_ViewBinding<T extends SearchCartoonActivity> implements Unbinder {
  protected T target;

  public SearchCartoonActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.historyLayout = finder.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
    target.hotLayout = finder.findRequiredViewAsType(source, R.id.hot_layout, "field 'hotLayout'", LinearLayout.class);
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.historyLayout = null;
    target.hotLayout = null;
    target.etSearch = null;

    this.target = null;
  }
}
