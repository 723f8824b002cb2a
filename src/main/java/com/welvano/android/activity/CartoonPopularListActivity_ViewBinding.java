/*
 * Looks up each view that CartoonPopularListActivity declares with @BindView, casts it, and stores
 * it in the activity's field. It also wires iv_back and btn_reload to the activity's onClick
 * through debouncing listeners. The two clickable views are kept here so that unbind can detach
 * their listeners. unbind then nulls every bound field and the target, so a second call throws
 * IllegalStateException.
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

public class CartoonPopularListActivity_ViewBinding<T extends CartoonPopularListActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View btnReloadView;

  public CartoonPopularListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing iv_back is reported with
    // everything that depends on it; castView then checks that the view is an ImageView.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The view passed to doClick is the clicked view itself, so the activity's onClick switch on
    // getId picks the back branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvPopular = finder.findRequiredViewAsType(source, R.id.lv_popular, "field 'lvPopular'", ListView.class);
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload' and method 'onClick'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'", Button.class);
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noNetLayout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'noNetLayout'", LinearLayout.class);
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so each binding can be released once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.lvPopular = null;
    target.btnReload = null;
    target.noNetLayout = null;
    target.rlLayout = null;

    // Listeners are removed from the stored views rather than from the activity's fields, which
    // were already set to null above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;

    this.target = null;
  }
}
