/*
 * Binds the video row holder's image, time, title, head and name views from the row view by id,
 * and nulls them in unbind. A second unbind call throws, because target is already null.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;

public class DiseaseRelatedAdapter$ViewHolderVideo_ViewBinding<T extends DiseaseRelatedAdapter.ViewHolderVideo> implements Unbinder {
  protected T target;

  public DiseaseRelatedAdapter$ViewHolderVideo_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivImage = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The head view must be a CircularImage in the video layout, or this typed lookup fails.
    target.ivHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircularImage.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.ivHead = null;
    target.tvName = null;

    this.target = null;
  }
}
