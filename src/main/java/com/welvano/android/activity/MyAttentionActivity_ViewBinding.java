/*
 * Fills MyAttentionActivity's view fields from the source and sends clicks on five of those views
 * to the activity's onClick. Each clickable view is also kept in a private field so that unbind
 * can detach its listener later. Lookups go through the required-view methods, whose messages name
 * the field and method that need the view. unbind nulls every bound field and every listener, and
 * a second call throws.
 */
package com.welvano.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class MyAttentionActivity_ViewBinding<T extends MyAttentionActivity> implements Unbinder {
  /**
   * Cleared by unbind; the null check there turns a repeat unbind into an exception.
   */
  protected T target;

  /**
   * These clickable views are held only so that unbind can remove their click listeners.
   */
  private View view2131624465;

  private View view2131624464;

  private View view2131624470;

  private View view2131624466;

  private View view2131624468;

  public MyAttentionActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The found view is cast to ImageView for the field, and the same reference is used to attach
    // the click listener below.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view2131624465 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dynamic, "field 'tv_dynamic' and method 'onClick'");
    target.tv_dynamic = finder.castView(view, R.id.tv_dynamic, "field 'tv_dynamic'", TextView.class);
    view2131624464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step, and no reference is kept for
    // unbind.
    target.tv_doctor = finder.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tv_doctor'", TextView.class);
    target.iv_doctor = finder.findRequiredViewAsType(source, R.id.iv_doctor, "field 'iv_doctor'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_doctor, "field 'rl_doctor' and method 'onClick'");
    target.rl_doctor = finder.castView(view, R.id.rl_doctor, "field 'rl_doctor'", RelativeLayout.class);
    view2131624470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_rank, "field 'rl_rank' and method 'onClick'");
    target.rl_rank = finder.castView(view, R.id.rl_rank, "field 'rl_rank'", RelativeLayout.class);
    view2131624466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_disease = finder.findRequiredViewAsType(source, R.id.tv_disease, "field 'tv_disease'", TextView.class);
    target.iv_disease = finder.findRequiredViewAsType(source, R.id.iv_disease, "field 'iv_disease'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_disease, "field 'rl_disease' and method 'onClick'");
    target.rl_disease = finder.castView(view, R.id.rl_disease, "field 'rl_disease'", RelativeLayout.class);
    view2131624468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'", ViewPager.class);
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind; the target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_search = null;
    target.tv_dynamic = null;
    target.tv_doctor = null;
    target.iv_doctor = null;
    target.rl_doctor = null;
    target.rl_rank = null;
    target.tv_disease = null;
    target.iv_disease = null;
    target.rl_disease = null;
    target.mViewpager = null;
    target.rlLayout = null;

    // Removes each listener so the view no longer calls back into the activity, then drops the
    // reference.
    view2131624465.setOnClickListener(null);
    view2131624465 = null;
    view2131624464.setOnClickListener(null);
    view2131624464 = null;
    view2131624470.setOnClickListener(null);
    view2131624470 = null;
    view2131624466.setOnClickListener(null);
    view2131624466 = null;
    view2131624468.setOnClickListener(null);
    view2131624468 = null;

    this.target = null;
  }
}
