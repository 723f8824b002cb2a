/*
 * Connects AttentionRecommendFragment's annotated fields to views in its inflated layout and
 * routes clicks on five of them to the fragment's onClick. The constructor looks up each id with
 * the required lookups and assigns the fragment's fields, and it keeps the clickable views in
 * private fields. unbind later nulls the fragment's fields, detaches those listeners and clears
 * target, so a binding can be unbound only once.
 */
package com.welvano.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.MyListView;

public class AttentionRecommendFragment_ViewBinding<T extends AttentionRecommendFragment> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  protected T target;

  /**
   * These view fields are held only so that unbind can remove the click listeners.
   */
  private View rlSearchView;

  private View rlDiseaseView;

  private View rlDoctorView;

  private View rlHospitalView;

  private View btnShowAttentionView;

  public AttentionRecommendFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // rlLayout is bound without a click listener; the fragment uses it as the container for its
    // progress dialog.
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    // doClick forwards to the fragment's onClick. ButterKnife's DebouncingOnClickListener ignores
    // further clicks until the main thread runs its posted re-enable, so taps on all five views
    // are debounced together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_disease, "field 'rlDisease' and method 'onClick'");
    target.rlDisease = finder.castView(view, R.id.rl_disease, "field 'rlDisease'", RelativeLayout.class);
    rlDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list views get no listener here; the fragment sets their item click handlers itself in
    // initView.
    target.lvDisease = finder.findRequiredViewAsType(source, R.id.lv_disease, "field 'lvDisease'", MyListView.class);
    view = finder.findRequiredView(source, R.id.rl_doctor, "field 'rlDoctor' and method 'onClick'");
    target.rlDoctor = finder.castView(view, R.id.rl_doctor, "field 'rlDoctor'", RelativeLayout.class);
    rlDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvDoctor = finder.findRequiredViewAsType(source, R.id.lv_doctor, "field 'lvDoctor'", MyListView.class);
    view = finder.findRequiredView(source, R.id.rl_hospital, "field 'rlHospital' and method 'onClick'");
    target.rlHospital = finder.castView(view, R.id.rl_hospital, "field 'rlHospital'", RelativeLayout.class);
    rlHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvHospital = finder.findRequiredViewAsType(source, R.id.lv_hospital, "field 'lvHospital'", MyListView.class);
    view = finder.findRequiredView(source, R.id.btn_show_attention, "field 'btnShowAttention' and method 'onClick'");
    target.btnShowAttention = finder.castView(view, R.id.btn_show_attention, "field 'btnShowAttention'", Button.class);
    btnShowAttentionView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the fragment's callbacks detect a destroyed view by checking
    // rlLayout or btnShowAttention for null.
    target.rlLayout = null;
    target.rlSearch = null;
    target.rlDisease = null;
    target.lvDisease = null;
    target.rlDoctor = null;
    target.lvDoctor = null;
    target.rlHospital = null;
    target.lvHospital = null;
    target.btnShowAttention = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the fragment through onClick.
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    rlDiseaseView.setOnClickListener(null);
    rlDiseaseView = null;
    rlDoctorView.setOnClickListener(null);
    rlDoctorView = null;
    rlHospitalView.setOnClickListener(null);
    rlHospitalView = null;
    btnShowAttentionView.setOnClickListener(null);
    btnShowAttentionView = null;

    this.target = null;
  }
}
