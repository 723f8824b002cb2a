/*
 * Assigns the fragment's seven bound view fields from its inflated layout by id, and undoes this
 * in unbind(). Three of those views get click listeners that forward to the fragment's onClick.
 * Their View references are kept so unbind() can remove the listeners. After unbind(), the
 * fragment's fields are null, so later fragment code has to null-check them.
 */
package com.welvano.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;

public class AttentionDynamicFragment_ViewBinding<T extends AttentionDynamicFragment> implements Unbinder {
  /**
   * Cleared by unbind(); a second unbind() call finds it null and throws.
   */
  protected T target;

  /**
   * Together with the next two fields, kept only so unbind() can remove the click listeners.
   */
  private View tvAttentionView;

  private View tvGotoView;

  private View btnReloadView;

  public AttentionDynamicFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in the layout; the message names the field and the
    // method bound to it.
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tv_attention' and method 'onClick'");
    target.tv_attention = finder.castView(view, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    tvAttentionView = view;
    // DebouncingOnClickListener ignores clicks that come in rapid succession and forwards the rest
    // to the fragment's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goto, "field 'tv_goto' and method 'onClick'");
    target.tv_goto = finder.castView(view, R.id.tv_goto, "field 'tv_goto'", TextView.class);
    tvGotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'onClick'");
    target.btn_reload = finder.castView(view, R.id.btn_reload, "field 'btn_reload'", Button.class);
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.no_net_layout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_net_layout'", LinearLayout.class);
    target.ll_dynamic_empty = finder.findRequiredViewAsType(source, R.id.ll_dynamic_empty, "field 'll_dynamic_empty'", LinearLayout.class);
    target.lv_dynamic_attention = finder.findRequiredViewAsType(source, R.id.lv_dynamic_attention, "field 'lv_dynamic_attention'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, the fragment's bound fields are null and must not be used.
    target.tv_attention = null;
    target.tv_goto = null;
    target.rl_layout = null;
    target.btn_reload = null;
    target.no_net_layout = null;
    target.ll_dynamic_empty = null;
    target.lv_dynamic_attention = null;

    tvAttentionView.setOnClickListener(null);
    tvAttentionView = null;
    tvGotoView.setOnClickListener(null);
    tvGotoView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;

    this.target = null;
  }
}
