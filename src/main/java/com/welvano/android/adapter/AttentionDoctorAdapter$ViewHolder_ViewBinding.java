/*
 * Fills the four view fields of AttentionDoctorAdapter.ViewHolder from the row view when
 * constructed, and sets them back to null in unbind.
 */
package com.welvano.android.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.RoundImageView;

public class AttentionDoctorAdapter$ViewHolder_ViewBinding<T extends AttentionDoctorAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AttentionDoctorAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup finds the id and casts it to the given type; the quoted field name only serves
    // to describe a missing or wrongly typed view in the error.
    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", RoundImageView.class);
    target.tv_tag = finder.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_title = finder.findRequiredViewAsType(source,R.id.tv_title,"field 'tv_title'",TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tv_tag = null;
    target.tvName = null;
    target.tv_title = null;

    this.target = null;
  }
}
