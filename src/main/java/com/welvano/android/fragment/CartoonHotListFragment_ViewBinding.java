/*
 * Fills the fragment's four view fields from the layout and routes reload button clicks to the
 * fragment's onClick through a debouncing listener. unbind reverses this by nulling those fields,
 * detaching the listener and dropping the target.
 */
package com.welvano.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;

public class CartoonHotListFragment_ViewBinding<T extends CartoonHotListFragment> implements Unbinder {
  protected T target;

  private View view2131624981;

  public CartoonHotListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lvNewList = finder.findRequiredViewAsType(source, R.id.lv_new_list, "field 'lvNewList'", LoadMoreListView.class);
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload' and method 'onClick'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'", Button.class);
    // Kept so unbind can detach the click listener from the same button.
    view2131624981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noNetLayout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'noNetLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end of unbind, a second call throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvNewList = null;
    target.rlLayout = null;
    target.btnReload = null;
    target.noNetLayout = null;

    view2131624981.setOnClickListener(null);
    view2131624981 = null;

    this.target = null;
  }
}
