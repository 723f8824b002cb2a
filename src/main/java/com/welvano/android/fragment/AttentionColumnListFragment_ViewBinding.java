/*
 * Binds the column fragment's views. The constructor looks up each required view in source, stores
 * it in the fragment's field and sends clicks on tv_goto and btn_reload to the fragment's onClick.
 * unbind reverses this by setting the fields to null and removing both click listeners, and it
 * works only once per instance.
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

public class AttentionColumnListFragment_ViewBinding<T extends AttentionColumnListFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_goto view so that unbind can remove its listener after the fragment field has
   * been cleared.
   */
  private View view2131624725;

  /**
   * Holds the btn_reload view for the same reason.
   */
  private View view2131624981;

  public AttentionColumnListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lv_view = finder.findRequiredViewAsType(source, R.id.lv_column, "field 'lv_view'", ListView.class);
    target.ll_layout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.no_net_layout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_net_layout'", LinearLayout.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.ll_disease_empty, "field 'mEmptyView'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_goto, "field 'tv_goto' and method 'onClick'");
    target.tv_goto = finder.castView(view, R.id.tv_goto, "field 'tv_goto'", TextView.class);
    view2131624725 = view;
    // The DebouncingOnClickListener delivers clicks through doClick. Both buttons forward to the
    // same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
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
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_view = null;
    target.ll_layout = null;
    target.no_net_layout = null;
    target.rl_layout = null;
    target.mEmptyView = null;
    target.tv_goto = null;
    target.tv_show = null;
    target.btn_reload = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, which refer
    // to target.
    view2131624725.setOnClickListener(null);
    view2131624725 = null;
    view2131624981.setOnClickListener(null);
    view2131624981 = null;

    this.target = null;
  }
}
