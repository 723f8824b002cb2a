/*
 * Locates AttentionHospitalListFragment's views through the Finder, assigns them to the fragment's
 * fields, and routes taps on tv_goto and btn_reload to the fragment's onClick. Those two views are
 * also kept here so unbind can remove their listeners after nulling every bound field; target
 * becomes null last, so a second unbind throws.
 */
package com.welvano.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class AttentionHospitalListFragment_ViewBinding<T extends AttentionHospitalListFragment> implements Unbinder {
  protected T target;

  private View gotoView;

  private View reloadView;

  public AttentionHospitalListFragment_ViewBinding(final T target, Finder finder, Object source
      ) {
    this.target = target;

    View view;
    // The ListView bound from lv_column is the one the fragment fills with followed hospitals.
    target.lv_view = finder.findRequiredViewAsType(source, R.id.lv_column, "field 'lv_view'", ListView.class);
    target.ll_layout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.no_net_layout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_net_layout'", LinearLayout.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.ll_disease_empty, "field 'mEmptyView'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_goto, "field 'tv_goto' and method 'onClick'");
    target.tv_goto = finder.castView(view, R.id.tv_goto, "field 'tv_goto'", TextView.class);
    gotoView = view;
    // The debouncing listener drops repeat clicks until the previous one has been handled, then
    // forwards the view so onClick's switch on the id decides between reload and navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'onClick'");
    target.btn_reload = finder.castView(view, R.id.btn_reload, "field 'btn_reload'", Button.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_view = null;
    target.ll_layout = null;
    target.no_net_layout = null;
    target.rl_layout = null;
    target.mEmptyView = null;
    target.tv_goto = null;
    target.btn_reload = null;
    target.tv_show = null;

    // The listeners are removed through the kept references, because the fragment's fields were
    // cleared above.
    gotoView.setOnClickListener(null);
    gotoView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;

    this.target = null;
  }
}
