/*
 * Fills the four view fields of an audio row holder from its row view and nulls them again on
 * unbind, which may run only once per binding.
 */
package com.welvano.android.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.RoundImageView;

public class DiseaseRelatedAdapter$ViewHolderAudio_ViewBinding<T extends DiseaseRelatedAdapter.ViewHolderAudio> implements Unbinder {
  protected T target;

  public DiseaseRelatedAdapter$ViewHolderAudio_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // In the audio layout, iv_img must be a RoundImageView, because this typed lookup fails on a
    // missing view or a view of another class.
    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", RoundImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvInfo = null;

    this.target = null;
  }
}
