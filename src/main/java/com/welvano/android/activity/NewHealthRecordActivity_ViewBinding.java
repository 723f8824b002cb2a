package com.welvano.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;

/**
 * Binds the views of NewHealthRecordActivity to its fields and sends clicks on the six clickable
 * rows to target.onClick. unbind() may run only once; a second call throws.
 */
public class NewHealthRecordActivity_ViewBinding<T extends NewHealthRecordActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so that unbind() can still remove their listeners after the
   * target fields are cleared.
   */
  private View mLlBackView;

  private View mRlInfoView;

  private View mLlFamilyDiseaseView;

  private View mLlDiseaseView;

  private View mLlAllergyView;

  private View mLlAttentionDiseaseView;

  public NewHealthRecordActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The string only names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    mLlBackView = view;
    // DebouncingOnClickListener ignores further clicks until the next main-thread pass, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no handler are looked up and cast in one step.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.rl_info, "field 'mRlInfo' and method 'onClick'");
    target.mRlInfo = finder.castView(view, R.id.rl_info, "field 'mRlInfo'", RelativeLayout.class);
    mRlInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircularImage.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_family_disease, "field 'mLlFamilyDisease' and method 'onClick'");
    target.mLlFamilyDisease = finder.castView(view, R.id.ll_family_disease, "field 'mLlFamilyDisease'", LinearLayout.class);
    mLlFamilyDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_disease, "field 'mLlDisease' and method 'onClick'");
    target.mLlDisease = finder.castView(view, R.id.ll_disease, "field 'mLlDisease'", LinearLayout.class);
    mLlDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_allergy, "field 'mLlAllergy' and method 'onClick'");
    target.mLlAllergy = finder.castView(view, R.id.ll_allergy, "field 'mLlAllergy'", LinearLayout.class);
    mLlAllergyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_attention_disease, "field 'mLlAttentionDisease' and method 'onClick'");
    target.mLlAttentionDisease = finder.castView(view, R.id.ll_attention_disease, "field 'mLlAttentionDisease'", LinearLayout.class);
    mLlAttentionDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check stops the bindings from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlBack = null;
    target.mTvTitle = null;
    target.mRlLayout = null;
    target.mRlInfo = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mLlFamilyDisease = null;
    target.mLlDisease = null;
    target.mLlAllergy = null;
    target.mLlAttentionDisease = null;

    // Removing the listeners means the views no longer reference the activity through the
    // anonymous classes.
    mLlBackView.setOnClickListener(null);
    mLlBackView = null;
    mRlInfoView.setOnClickListener(null);
    mRlInfoView = null;
    mLlFamilyDiseaseView.setOnClickListener(null);
    mLlFamilyDiseaseView = null;
    mLlDiseaseView.setOnClickListener(null);
    mLlDiseaseView = null;
    mLlAllergyView.setOnClickListener(null);
    mLlAllergyView = null;
    mLlAttentionDiseaseView.setOnClickListener(null);
    mLlAttentionDiseaseView = null;

    this.target = null;
  }
}
