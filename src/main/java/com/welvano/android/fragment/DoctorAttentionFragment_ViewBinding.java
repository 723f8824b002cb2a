/*
 * Looks up each bound view of DoctorAttentionFragment in source by id, stores it in the fragment's
 * fields, and routes clicks on tv_goto and btn_reload to the fragment's onClick. The two clickable
 * views are kept here so unbind can detach their listeners. unbind nulls every field it set and
 * then the target, so a second call throws.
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

public class DoctorAttentionFragment_ViewBinding<T extends DoctorAttentionFragment> implements Unbinder {
  protected T target;

  private View tvGotoView;

  private View btnReloadView;

  public DoctorAttentionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails, naming the quoted field, when the id is absent from source or
    // the view has another type.
    target.lv_view = finder.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'lv_view'", ListView.class);
    target.ll_layout = finder.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.no_net_layout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_net_layout'", LinearLayout.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.ll_doctor_empty, "field 'mEmptyView'", LinearLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_goto, "field 'tv_goto' and method 'onClick'");
    target.tv_goto = finder.castView(view, R.id.tv_goto, "field 'tv_goto'", TextView.class);
    tvGotoView = view;
    // A debouncing listener filters rapid repeat clicks before calling onClick, so the view passed
    // on is the clicked one and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same local view is reused for the second button; btnReloadView keeps its own reference
    // for unbind.
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'onClick'");
    target.btn_reload = finder.castView(view, R.id.btn_reload, "field 'btn_reload'", Button.class);
    btnReloadView = view;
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
    // target also acts as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_view = null;
    target.ll_layout = null;
    target.no_net_layout = null;
    target.rl_layout = null;
    target.mEmptyView = null;
    target.tv_goto = null;
    target.btn_reload = null;

    // Clearing the click listeners drops their references to the target fragment along with the
    // view references.
    tvGotoView.setOnClickListener(null);
    tvGotoView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;

    this.target = null;
  }
}
