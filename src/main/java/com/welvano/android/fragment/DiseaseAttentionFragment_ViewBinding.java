/*
 * Looks up each annotated view of DiseaseAttentionFragment in source, assigns it to the matching
 * field, and routes clicks on tv_goto and btn_reload to the fragment's onClick. unbind reverses
 * this: it nulls the fields, detaches the two click listeners and clears target, so it may run
 * only once.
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

public class DiseaseAttentionFragment_ViewBinding<T extends DiseaseAttentionFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment
   * fields have already been nulled.
   */
  private View view2131624725;

  private View view2131624981;

  public DiseaseAttentionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails with the quoted field description if the id is absent from the
    // layout.
    target.lv_view = finder.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'lv_view'", ListView.class);
    target.ll_layout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.no_net_layout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_net_layout'", LinearLayout.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.ll_disease_empty, "field 'mEmptyView'", LinearLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_goto, "field 'tv_goto' and method 'onClick'");
    target.tv_goto = finder.castView(view, R.id.tv_goto, "field 'tv_goto'", TextView.class);
    view2131624725 = view;
    // The debouncing listener drops repeat clicks posted in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'onClick'");
    target.btn_reload = finder.castView(view, R.id.btn_reload, "field 'btn_reload'", Button.class);
    view2131624981 = view;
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
    // A second unbind call throws here because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_view = null;
    target.ll_layout = null;
    target.no_net_layout = null;
    target.rl_layout = null;
    target.mEmptyView = null;
    target.tv_goto = null;
    target.btn_reload = null;

    view2131624725.setOnClickListener(null);
    view2131624725 = null;
    view2131624981.setOnClickListener(null);
    view2131624981 = null;

    this.target = null;
 }
}
