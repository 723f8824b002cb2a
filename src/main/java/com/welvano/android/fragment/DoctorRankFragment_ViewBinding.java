/*
 * Binds DoctorRankFragment's views into its fields by id and routes btn_reload clicks to the
 * fragment's onClick through a debouncing listener. unbind nulls those fields, detaches the click
 * listener and clears the target, so a second call throws. The fragment's listeners test rl_layout
 * for null to detect this unbound state.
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

public class DoctorRankFragment_ViewBinding<T extends DoctorRankFragment> implements Unbinder {
  protected T target;

  private View btnReloadView;

  public DoctorRankFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.lv_view = finder.findRequiredViewAsType(source, R.id.lv_view, "field 'lv_view'", ListView.class);
    target.ll_layout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.no_net_layout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_net_layout'", LinearLayout.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'onClick'");
    target.btn_reload = finder.castView(view, R.id.btn_reload, "field 'btn_reload'", Button.class);
    btnReloadView = view;
    // Rapid repeat clicks on reload are filtered here before onClick, which then switches on the
    // clicked view's id.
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
    // A null target means unbind has already run, so the check stops a second call before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_view = null;
    target.ll_layout = null;
    target.no_net_layout = null;
    target.rl_layout = null;
    target.btn_reload = null;

    btnReloadView.setOnClickListener(null);
    btnReloadView = null;

    this.target = null;
  }
}
