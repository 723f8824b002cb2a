/*
 * Binds AttentionDiseaseActivity's back area, title, confirm button, content field and outer
 * layout to the views with matching ids under source. Back and confirm clicks go to target.onClick
 * through a debouncing listener. unbind reverses all of it and clears target, so a second call
 * throws IllegalStateException.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

/**
 * Typed on T so the same binding fits AttentionDiseaseActivity and any subclass of it.
 */
public class AttentionDiseaseActivity_ViewBinding<T extends AttentionDiseaseActivity> implements Unbinder {
  protected T target;

  /**
   * The bound view is kept here so its listener can still be removed after mLlBack is nulled.
   */
  private View mLlBackView;

  private View mBtnConfirmView;

  public AttentionDiseaseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // This one lookup fills the field and also wires the click handler, as the description string
    // records.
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
    // The confirm view is cast to TextView here, so the layout element behind btn_confirm has to
    // be a TextView or a subclass of it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
    mBtnConfirmView = view;
    // Shares target.onClick with the back area, so onClick has to tell the two apart by the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mRllayout = finder.findRequiredViewAsType(source, R.id.rllayout, "field 'mRllayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlBack = null;
    target.mTvTitle = null;
    target.mBtnConfirm = null;
    target.mEtContent = null;
    target.mRllayout = null;

    // Listener removal uses the views saved at bind time rather than the target's fields, which
    // were nulled just above.
    mLlBackView.setOnClickListener(null);
    mLlBackView = null;
    mBtnConfirmView.setOnClickListener(null);
    mBtnConfirmView = null;

    this.target = null;
  }
}
