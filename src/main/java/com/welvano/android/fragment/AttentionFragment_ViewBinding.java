/*
 * Locates each view of AttentionFragment's layout through the Finder, assigns it to the matching
 * fragment field, and routes five clickable views to the fragment's onClick. Those five views are
 * also kept in private fields so unbind can remove their listeners after it nulls the fragment's
 * fields. Clearing target at the end makes a second unbind throw.
 */
package com.welvano.android.fragment;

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

public class AttentionFragment_ViewBinding<T extends AttentionFragment> implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-cleared marker.
   */
  protected T target;

  private View searchView;

  private View dynamicView;

  private View doctorView;

  private View rankView;

  private View diseaseView;

  public AttentionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error that findRequiredView raises
    // when the id is missing from the source.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, then passes the clicked view to onClick, whose switch on the id chooses the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dynamic, "field 'tv_dynamic' and method 'onClick'");
    target.tv_dynamic = finder.castView(view, R.id.tv_dynamic, "field 'tv_dynamic'", TextView.class);
    dynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and no extra reference is
    // kept.
    target.tv_doctor = finder.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tv_doctor'", TextView.class);
    target.iv_doctor = finder.findRequiredViewAsType(source, R.id.iv_doctor, "field 'iv_doctor'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_doctor, "field 'rl_doctor' and method 'onClick'");
    target.rl_doctor = finder.castView(view, R.id.rl_doctor, "field 'rl_doctor'", RelativeLayout.class);
    doctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_rank, "field 'rl_rank' and method 'onClick'");
    target.rl_rank = finder.castView(view, R.id.rl_rank, "field 'rl_rank'", RelativeLayout.class);
    rankView = view;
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
    diseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ViewPager is looked up by the id_stickynavlayout_viewpager id even though the field is
    // named mViewpager.
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'", ViewPager.class);
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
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

    // The listeners are removed through the kept references because the fragment's fields are
    // already null at this point.
    searchView.setOnClickListener(null);
    searchView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    doctorView.setOnClickListener(null);
    doctorView = null;
    rankView.setOnClickListener(null);
    rankView = null;
    diseaseView.setOnClickListener(null);
    diseaseView = null;

    this.target = null;
  }
}
