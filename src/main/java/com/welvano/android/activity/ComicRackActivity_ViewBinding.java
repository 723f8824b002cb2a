/*
 * Binds ComicRackActivity's views from a layout source in the constructor and releases them in
 * unbind. Each lookup is required, so the Finder fails on a missing id, naming the field in its
 * message. Clickable views are cast into the activity's field, also kept in a private field here,
 * and given a debouncing listener that forwards to the activity's single onClick. unbind nulls the
 * activity's fields, removes those listeners through the kept references and then clears target,
 * so it can run only once.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.BatteryStateView;
import com.welvano.android.view.CartoonRackListView;

public class ComicRackActivity_ViewBinding<T extends ComicRackActivity> implements Unbinder {
  /**
   * Activity being bound; set to null at the end of unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can remove the listeners set on them.
   */
  private View tvScreenView;
  private View tvLightView;
  private View tvCatalogView;
  private View tvDownloadView;
  private View ivBackView;
  private View ivShareView;
  private View rlPayView;
  private View rlExchangeView;
  private View ivYindaoView;

  public ComicRackActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Views without a click handler are found and cast in one call and stored straight into the
    // activity.
    target.lvList = finder.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", CartoonRackListView.class);
    View view;
    // Clickable views are found first as a plain View so the same reference can be cast into the
    // activity's field, stored here and given a listener; the description names both the field and
    // the method for the error message when the id is missing.
    view = finder.findRequiredView(source, R.id.tv_screen, "field 'tvScreen' and method 'onClick'");
    target.tvScreen = finder.castView(view, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    tvScreenView = view;
    // The debouncing listener drops further clicks until a reset it posts runs on the main thread,
    // so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every clickable view forwards to the same target.onClick, which must tell them apart by
        // view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_light, "field 'tvLight' and method 'onClick'");
    target.tvLight = finder.castView(view, R.id.tv_light, "field 'tvLight'", TextView.class);
    tvLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_catalog, "field 'tvCatalog' and method 'onClick'");
    target.tvCatalog = finder.castView(view, R.id.tv_catalog, "field 'tvCatalog'", TextView.class);
    tvCatalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClick'");
    target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTool = finder.findRequiredViewAsType(source, R.id.ll_tool, "field 'llTool'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlHead = finder.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.ivMaskBack = finder.findRequiredViewAsType(source, R.id.iv_mask_back, "field 'ivMaskBack'", ImageView.class);
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.rlMask = finder.findRequiredViewAsType(source, R.id.rl_mask, "field 'rlMask'", RelativeLayout.class);
    target.ll_buttom_light = finder.findRequiredViewAsType(source, R.id.ll_buttom_light, "field 'll_buttom_light'", RelativeLayout.class);
    target.seekbar_light = finder.findRequiredViewAsType(source, R.id.seekbar_light, "field 'seekbar_light'", SeekBar.class);
    target.battery = finder.findRequiredViewAsType(source, R.id.battery, "field 'battery'", BatteryStateView.class);
    view = finder.findRequiredView(source, R.id.rl_pay, "field 'rlPay' and method 'onClick'");
    target.rlPay = finder.castView(view, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    rlPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_exchange, "field 'rlExchange' and method 'onClick'");
    target.rlExchange = finder.castView(view, R.id.rl_exchange, "field 'rlExchange'", RelativeLayout.class);
    rlExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlShowPay = finder.findRequiredViewAsType(source, R.id.rl_show_pay, "field 'rlShowPay'", RelativeLayout.class);
    target.rl_layout_root = finder.findRequiredViewAsType(source, R.id.rl_layout_root, "field 'rl_layout_root'", RelativeLayout.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBuyMoney = finder.findRequiredViewAsType(source, R.id.tv_buy_money, "field 'tvBuyMoney'", TextView.class);
    target.tvBuyFlower = finder.findRequiredViewAsType(source, R.id.tv_buy_flower, "field 'tvBuyFlower'", TextView.class);
    target.tv_cartoon_part = finder.findRequiredViewAsType(source, R.id.tv_cartoon_part, "field 'tv_cartoon_part'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_yindao, "field 'iv_yindao' and method 'onClick'");
    target.iv_yindao = finder.castView(view, R.id.iv_yindao, "field 'iv_yindao'", ImageView.class);
    ivYindaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * May be called once only: target is cleared at the end, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.lvList = null;
    target.tvScreen = null;
    target.tvLight = null;
    target.tvCatalog = null;
    target.tvDownload = null;
    target.llTool = null;
    target.ivBack = null;
    target.tvNum = null;
    target.ivShare = null;
    target.rlHead = null;
    target.ivMaskBack = null;
    target.pbProgress = null;
    target.rlMask = null;
    target.ll_buttom_light = null;
    target.seekbar_light = null;
    target.battery = null;
    target.rlPay = null;
    target.rlExchange = null;
    target.rlShowPay = null;
    target.rl_layout_root = null;
    target.tvTitle = null;
    target.tvBuyMoney = null;
    target.tvBuyFlower = null;
    target.tv_cartoon_part = null;
    target.iv_yindao = null;

    // Removing the listeners makes the views let go of the inner classes that reference target.
    tvScreenView.setOnClickListener(null);
    tvScreenView = null;
    tvLightView.setOnClickListener(null);
    tvLightView = null;
    tvCatalogView.setOnClickListener(null);
    tvCatalogView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    rlPayView.setOnClickListener(null);
    rlPayView = null;
    rlExchangeView.setOnClickListener(null);
    rlExchangeView = null;
    ivYindaoView.setOnClickListener(null);
    ivYindaoView = null;

    // Cleared last; this null is the already-unbound marker checked at the top.
    this.target = null;
  }
}
