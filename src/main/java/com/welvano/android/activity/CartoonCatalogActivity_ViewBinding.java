/*
 * Binds CartoonCatalogActivity's views from source into the activity's fields. Debounced click
 * listeners on the back view and the order container forward to the activity's onClick. The two
 * clickable views are remembered so unbind can remove their listeners before it nulls the fields
 * and the target. A repeated unbind throws.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class CartoonCatalogActivity_ViewBinding<T extends CartoonCatalogActivity> implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind relies on this.
   */
  protected T target;

  private View ivBackView;

  /**
   * Retained only so unbind can clear the listener on the order container.
   */
  private View llOrderView;

  public CartoonCatalogActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Binding fails here if the layout lacks iv_back, because the lookup is required.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Rapid repeat taps are dropped before the activity's onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvState = finder.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvOrder = finder.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.lvCatalog = finder.findRequiredViewAsType(source, R.id.lv_catalog, "field 'lvCatalog'", ListView.class);
    target.ivOrder = finder.findRequiredViewAsType(source, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    // The order container needs both the field and a click listener, so it is found first and then
    // cast.
    view = finder.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onClick'");
    target.llOrder = finder.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderView = view;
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
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvState = null;
    target.tvNum = null;
    target.tvOrder = null;
    target.lvCatalog = null;
    target.ivOrder = null;
    target.llOrder = null;

    // Detaching listeners stops clicks reaching an activity whose fields are now null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;

    this.target = null;
  }
}
