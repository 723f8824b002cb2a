/*
 * Fills the eight view fields of a PolicyAdapter.ViewHolder from its row view when constructed,
 * and clears them again in unbind. The instance holds the holder as target until unbind, which
 * nulls every field and then the target, so a second unbind throws.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;

// Generated code from Butter Knife. Do not modify!
public class PolicyAdapter$ViewHolder_ViewBinding<T extends PolicyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PolicyAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and cast to the field's type, so a missing id or a view of another
    // type fails here, when the row is first bound, rather than later.
    target.tv_source = finder.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_title_img = finder.findRequiredViewAsType(source, R.id.tv_title_img, "field 'tv_title_img'", TextView.class);
    target.tv_time_img = finder.findRequiredViewAsType(source, R.id.tv_time_img, "field 'tv_time_img'", TextView.class);
    target.iv_img = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.ll_img = finder.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", LinearLayout.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_no_img = finder.findRequiredViewAsType(source, R.id.ll_no_img, "field 'll_no_img'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_source = null;
    target.tv_title_img = null;
    target.tv_time_img = null;
    target.iv_img = null;
    target.ll_img = null;
    target.tv_title = null;
    target.tv_time = null;
    target.ll_no_img = null;

    // Clearing target last is what marks the binding as used up for the check at the start of
    // unbind.
    this.target = null;
  }
}
