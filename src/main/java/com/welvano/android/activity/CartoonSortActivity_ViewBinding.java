/*
 * Fills CartoonSortActivity's annotated view fields from a Finder and routes clicks on the back
 * icon and reload button to its onClick. unbind reverses all of this. The constructor keeps the
 * target and both clickable views so that unbind can null the fields, clear the listeners and drop
 * the target.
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

public class CartoonSortActivity_ViewBinding<T extends CartoonSortActivity> implements Unbinder {
  protected T target;

  private View view2131624145;

  private View view2131624981;

  public CartoonSortActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method for that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131624145 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so both
    // buttons reach onClick through that guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload' and method 'onClick'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'", Button.class);
    view2131624981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noNetLayout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'noNetLayout'", LinearLayout.class);
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.lvSortList = finder.findRequiredViewAsType(source, R.id.lv_sort_list, "field 'lvSortList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.btnReload = null;
    target.noNetLayout = null;
    target.rlLayout = null;
    target.lvSortList = null;

    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624981.setOnClickListener(null);
    view2131624981 = null;

    this.target = null;
  }
}
