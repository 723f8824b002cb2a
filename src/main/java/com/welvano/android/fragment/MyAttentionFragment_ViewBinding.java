/*
 * Connects MyAttentionFragment's view fields to views found by id, and routes clicks on five of
 * them to target.onClick. The constructor looks up every view through the Finder, which throws
 * when a required view is missing or has the wrong type. It also keeps its own references to the
 * clickable views. unbind clears the fragment's fields and those listeners, and may run only once.
 */
package com.welvano.android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class MyAttentionFragment_ViewBinding<T extends MyAttentionFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the other four view fields serve the same
   * purpose.
   */
  private View rlDiseaseView;

  private View rlDoctorView;

  private View rlHospitalView;

  private View ivRecommendView;

  private View rlSearchView;

  public MyAttentionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string appears in the error when the view is missing or cannot be cast.
    view = finder.findRequiredView(source, R.id.rl_disease, "field 'rlDisease' and method 'onClick'");
    target.rlDisease = finder.castView(view, R.id.rl_disease, "field 'rlDisease'", RelativeLayout.class);
    rlDiseaseView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. All five
    // clickable views share target.onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one call.
    target.ivDisease = finder.findRequiredViewAsType(source, R.id.iv_disease, "field 'ivDisease'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_doctor, "field 'rlDoctor' and method 'onClick'");
    target.rlDoctor = finder.castView(view, R.id.rl_doctor, "field 'rlDoctor'", RelativeLayout.class);
    rlDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivDoctor = finder.findRequiredViewAsType(source, R.id.iv_doctor, "field 'ivDoctor'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_hospital, "field 'rlHospital' and method 'onClick'");
    target.rlHospital = finder.castView(view, R.id.rl_hospital, "field 'rlHospital'", RelativeLayout.class);
    rlHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHospital = finder.findRequiredViewAsType(source, R.id.iv_hospital, "field 'ivHospital'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_recommend, "field 'ivRecommend' and method 'onClick'");
    target.ivRecommend = finder.castView(view, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
    ivRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDisease = finder.findRequiredViewAsType(source, R.id.tv_disease, "field 'tvDisease'", TextView.class);
    target.tvDoctor = finder.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    target.tvHospital = finder.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlDisease = null;
    target.ivDisease = null;
    target.rlDoctor = null;
    target.ivDoctor = null;
    target.rlHospital = null;
    target.ivHospital = null;
    target.ivRecommend = null;
    target.tvDisease = null;
    target.tvDoctor = null;
    target.tvHospital = null;
    target.rlSearch = null;
    target.viewpager = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    rlDiseaseView.setOnClickListener(null);
    rlDiseaseView = null;
    rlDoctorView.setOnClickListener(null);
    rlDoctorView = null;
    rlHospitalView.setOnClickListener(null);
    rlHospitalView = null;
    ivRecommendView.setOnClickListener(null);
    ivRecommendView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;

    this.target = null;
  }
}
