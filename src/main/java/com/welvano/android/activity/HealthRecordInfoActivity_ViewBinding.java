/*
 * Wires HealthRecordInfoActivity's annotated fields and click handler to views found in source,
 * and undoes that wiring on unbind. The constructor looks up each view by id and assigns it to the
 * matching activity field. For the six clickable views it also keeps the view and installs a
 * listener that forwards to target.onClick. unbind may run only once, after which the target's
 * view fields are null.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.TelEdittext;

public class HealthRecordInfoActivity_ViewBinding<T extends HealthRecordInfoActivity> implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * have been nulled.
   */
  private View mLlBackView;

  private View mBtnConfirmView;

  private View mLlSexView;

  private View mLlAgeView;

  private View mLlMarryView;

  private View mLlBearView;

  public HealthRecordInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type, and the quoted
    // description names the field in the error message.
    target.mTvBack = finder.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    // A clickable view is found once, cast for the field and kept. Its debouncing listener hands
    // clicks to the activity's onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = finder.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    mLlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
    mBtnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mRlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'mLlSex' and method 'onClick'");
    target.mLlSex = finder.castView(view, R.id.ll_sex, "field 'mLlSex'", LinearLayout.class);
    mLlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAge = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_age, "field 'mLlAge' and method 'onClick'");
    target.mLlAge = finder.castView(view, R.id.ll_age, "field 'mLlAge'", LinearLayout.class);
    mLlAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMarry = finder.findRequiredViewAsType(source, R.id.tv_marry, "field 'mTvMarry'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_marry, "field 'mLlMarry' and method 'onClick'");
    target.mLlMarry = finder.castView(view, R.id.ll_marry, "field 'mLlMarry'", LinearLayout.class);
    mLlMarryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBear = finder.findRequiredViewAsType(source, R.id.tv_bear, "field 'mTvBear'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_bear, "field 'mLlBear' and method 'onClick'");
    target.mLlBear = finder.castView(view, R.id.ll_bear, "field 'mLlBear'", LinearLayout.class);
    mLlBearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", TelEdittext.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of touching views it already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvBack = null;
    target.mLlBack = null;
    target.mTvTitle = null;
    target.mBtnConfirm = null;
    target.mIvRight = null;
    target.mRlLayout = null;
    target.mEtName = null;
    target.mTvSex = null;
    target.mLlSex = null;
    target.mTvAge = null;
    target.mLlAge = null;
    target.mTvMarry = null;
    target.mLlMarry = null;
    target.mTvBear = null;
    target.mLlBear = null;
    target.mEtPhone = null;

    // Clearing the listeners drops these views' references, through the anonymous listener
    // classes, to the activity.
    mLlBackView.setOnClickListener(null);
    mLlBackView = null;
    mBtnConfirmView.setOnClickListener(null);
    mBtnConfirmView = null;
    mLlSexView.setOnClickListener(null);
    mLlSexView = null;
    mLlAgeView.setOnClickListener(null);
    mLlAgeView = null;
    mLlMarryView.setOnClickListener(null);
    mLlMarryView = null;
    mLlBearView.setOnClickListener(null);
    mLlBearView = null;

    this.target = null;
  }
}
