/*
 * Binds EyeTestResultActivity's view fields to the views found in the source and wires its click
 * handler. The constructor looks up each required view through Finder and casts it to the field's
 * type. Five clickable views get debouncing listeners that forward to target.onClick, and those
 * views are also kept here. unbind clears the fields, detaches the listeners and marks the binding
 * as used, so a second call throws.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class EyeTestResultActivity_ViewBinding<T extends EyeTestResultActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields keep the clickable views only so unbind can remove their listeners later.
   */
  private View view2131624119;

  private View view2131624327;

  private View view2131624328;

  private View view2131624329;

  private View view2131624330;

  public EyeTestResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The view is required, and the description string names both the field and the method for the
    // finder's error message if the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131624119 = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding the click to
    // the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call and are not kept here.
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_wxq, "field 'tv_wxq' and method 'onClick'");
    target.tv_wxq = finder.castView(view, R.id.tv_wxq, "field 'tv_wxq'", TextView.class);
    view2131624327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wx, "field 'tv_wx' and method 'onClick'");
    target.tv_wx = finder.castView(view, R.id.tv_wx, "field 'tv_wx'", TextView.class);
    view2131624328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qzone, "field 'tv_qzone' and method 'onClick'");
    target.tv_qzone = finder.castView(view, R.id.tv_qzone, "field 'tv_qzone'", TextView.class);
    view2131624329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tv_qq' and method 'onClick'");
    target.tv_qq = finder.castView(view, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    view2131624330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.ll_myopia = finder.findRequiredViewAsType(source, R.id.ll_myopia, "field 'll_myopia'", LinearLayout.class);
    target.ll_normalVision = finder.findRequiredViewAsType(source, R.id.ll_normalVision, "field 'll_normalVision'", LinearLayout.class);
    target.tv_result = finder.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_description = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so calling it a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.tv_title = null;
    target.tv_wxq = null;
    target.tv_wx = null;
    target.tv_qzone = null;
    target.tv_qq = null;
    target.rl_layout = null;
    target.ll_myopia = null;
    target.ll_normalVision = null;
    target.tv_result = null;
    target.tv_description = null;

    // Each listener captures target, so it is detached to stop the views from keeping the activity
    // reachable.
    view2131624119.setOnClickListener(null);
    view2131624119 = null;
    view2131624327.setOnClickListener(null);
    view2131624327 = null;
    view2131624328.setOnClickListener(null);
    view2131624328 = null;
    view2131624329.setOnClickListener(null);
    view2131624329 = null;
    view2131624330.setOnClickListener(null);
    view2131624330 = null;

    this.target = null;
  }
}
