/*
 * Assigns CartoonAllSortActivity's view fields by id and routes back and reload clicks to its
 * onClick; unbind clears the fields and detaches the listeners.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class CartoonAllSortActivity_ViewBinding<T extends CartoonAllSortActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewBtnReload;

  /**
   * The two clickable views are kept in fields so unbind can remove their listeners; each click
   * passes through DebouncingOnClickListener before reaching target.onClick.
   */
  public CartoonAllSortActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload' and method 'onClick'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'", Button.class);
    viewBtnReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three views without click handling are looked up and cast in one step.
    target.noNetLayout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'noNetLayout'", LinearLayout.class);
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.lvSortList = finder.findRequiredViewAsType(source, R.id.lv_sort_list, "field 'lvSortList'", ListView.class);
  }

  /**
   * Clears every bound field and listener, then nulls target, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.btnReload = null;
    target.noNetLayout = null;
    target.rlLayout = null;
    target.lvSortList = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnReload.setOnClickListener(null);
    viewBtnReload = null;

    this.target = null;
  }
}
