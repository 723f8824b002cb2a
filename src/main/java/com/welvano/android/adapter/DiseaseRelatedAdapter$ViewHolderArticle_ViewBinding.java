/*
 * Fills the eleven view fields of a DiseaseRelatedAdapter article holder from one row view, then
 * clears them on unbind. The constructor keeps the holder and looks each view up by id through the
 * Finder. unbind nulls every field and drops the holder, so one binding serves a single bind and
 * unbind cycle.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class DiseaseRelatedAdapter$ViewHolderArticle_ViewBinding<T extends DiseaseRelatedAdapter.ViewHolderArticle> implements Unbinder {
  /**
   * Set to null once unbind has run, and unbind uses that null as its already-cleared marker.
   */
  protected T target;

  public DiseaseRelatedAdapter$ViewHolderArticle_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is not of the
    // given class, and the quoted field name appears in that error. The article layout must
    // therefore hold all eleven ids with these view classes.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivFirstPic = finder.findRequiredViewAsType(source, R.id.iv_first_pic, "field 'ivFirstPic'", ImageView.class);
    target.ivSecondPic = finder.findRequiredViewAsType(source, R.id.iv_second_pic, "field 'ivSecondPic'", ImageView.class);
    target.ivThirdPic = finder.findRequiredViewAsType(source, R.id.iv_third_pic, "field 'ivThirdPic'", ImageView.class);
    target.llThreePic = finder.findRequiredViewAsType(source, R.id.ll_three_pic, "field 'llThreePic'", LinearLayout.class);
    target.llOnePic = finder.findRequiredViewAsType(source, R.id.ll_one_pic, "field 'llOnePic'", LinearLayout.class);
    target.ivHeadImg = finder.findRequiredViewAsType(source, R.id.iv_head_img, "field 'ivHeadImg'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDescription = null;
    target.ivImg = null;
    target.ivFirstPic = null;
    target.ivSecondPic = null;
    target.ivThirdPic = null;
    target.llThreePic = null;
    target.llOnePic = null;
    target.ivHeadImg = null;
    target.tvName = null;
    target.tvInfo = null;

    // Cleared last, after the fields, so that the null check above marks a finished unbind.
    this.target = null;
  }
}
