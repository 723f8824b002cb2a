/*
 * Assigns DiseaseRankFragment's view fields from views found by id in the inflated layout and
 * routes the reload button's clicks to the fragment's onClick. unbind reverses every one of these
 * assignments.
 */
package com.welvano.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class DiseaseRankFragment_ViewBinding<T extends DiseaseRankFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the reload button so that unbind can detach its click listener.
   */
  private View view2131624981;

  public DiseaseRankFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup finds the view by id in source and casts it to the field's type. The
    // description string names the field in the exception thrown when the view is missing or has
    // the wrong type.
    target.lv_view = finder.findRequiredViewAsType(source, R.id.lv_view, "field 'lv_view'", ListView.class);
    target.ll_layout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.no_net_layout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_net_layout'", LinearLayout.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    View view = finder.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'onClick'");
    target.btn_reload = finder.castView(view, R.id.btn_reload, "field 'btn_reload'", Button.class);
    view2131624981 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, then forwards
    // the click to the fragment's onClick.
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_view = null;
    target.ll_layout = null;
    target.no_net_layout = null;
    target.rl_layout = null;
    target.btn_reload = null;

    view2131624981.setOnClickListener(null);
    view2131624981 = null;

    this.target = null;
  }
}
