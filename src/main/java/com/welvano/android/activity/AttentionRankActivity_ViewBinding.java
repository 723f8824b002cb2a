/*
 * Binds AttentionRankActivity's back area, view pager and three text tabs to the views with
 * matching ids under source. The back area, disease, doctor and search texts each send clicks to
 * target.onClick through a debouncing listener. unbind nulls the five fields, detaches all four
 * listeners and clears target, after which a second unbind throws IllegalStateException.
 */
package com.welvano.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

/**
 * T accepts AttentionRankActivity or any subclass of it.
 */
public class AttentionRankActivity_ViewBinding<T extends AttentionRankActivity> implements Unbinder {
  protected T target;

  /**
   * These four saved views mirror the four clickable fields, so unbind can still reach them after
   * the fields are cleared.
   */
  private View rl_backView;

  private View tv_diseaseView;

  private View tv_doctorView;

  private View tv_searchView;

  public AttentionRankActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The back target here is an RelativeLayout found by rl_back, unlike the LinearLayout back
    // areas of the other bindings.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    rl_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager is only bound, with no click wiring; its adapter and pages are left to the
    // activity.
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.tv_disease, "field 'tv_disease' and method 'onClick'");
    target.tv_disease = finder.castView(view, R.id.tv_disease, "field 'tv_disease'", TextView.class);
    tv_diseaseView = view;
    // Disease, doctor and search clicks all reach the same target.onClick, which has to branch on
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_doctor, "field 'tv_doctor' and method 'onClick'");
    target.tv_doctor = finder.castView(view, R.id.tv_doctor, "field 'tv_doctor'", TextView.class);
    tv_doctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    tv_searchView = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.mViewpager = null;
    target.tv_disease = null;
    target.tv_doctor = null;
    target.tv_search = null;

    // Each of the four clickable views loses its listener before its reference is dropped.
    rl_backView.setOnClickListener(null);
    rl_backView = null;
    tv_diseaseView.setOnClickListener(null);
    tv_diseaseView = null;
    tv_doctorView.setOnClickListener(null);
    tv_doctorView = null;
    tv_searchView.setOnClickListener(null);
    tv_searchView = null;

    this.target = null;
  }
}
