/*
 * Binds the cartoon row holder's two image fields and one plain view field by id, and nulls all
 * three on unbind. A second unbind throws.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class DiseaseRelatedAdapter$ViewHolderCartoon_ViewBinding<T extends DiseaseRelatedAdapter.ViewHolderCartoon> implements Unbinder {
  protected T target;

  public DiseaseRelatedAdapter$ViewHolderCartoon_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivTag = finder.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    // findRequiredView checks only that the id exists, not its class, because the field is a plain
    // View.
    target.view = finder.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.ivTag = null;
    target.view = null;

    this.target = null;
  }
}
