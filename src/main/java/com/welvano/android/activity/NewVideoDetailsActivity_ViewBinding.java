/*
 * Binds the NewVideoDetailsActivity layout: thirteen views are looked up by id in source and
 * stored on the activity, and three of them, show_layout, iv_hor_back and btn_reload, also get a
 * click listener that calls the activity's onClick(View). Each lookup goes through ButterKnife's
 * Finder, so a missing id or wrong widget type stops construction with an exception. The private
 * View fields hold the three clickable views so unbind can still detach their listeners after the
 * target's fields are cleared; unbind then nulls the target and may not be called again.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.NewVideoPlayView;
import com.tencent.smtt.sdk.WebView;

public class NewVideoDetailsActivity_ViewBinding<T extends NewVideoDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Needed only by unbind, which removes the listener through it once target.show_layout is
   * already null.
   */
  private View showLayoutView;

  private View ivHorBackView;

  private View btnReloadView;

  public NewVideoDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // The field name playView differs from the id video_play_view; the string only feeds the error
    // message, the id alone decides which view is found.
    target.playView = finder.findRequiredViewAsType(source, R.id.video_play_view, "field 'playView'", NewVideoPlayView.class);
    // The whole FrameLayout gets the click listener, so onClick has to tell it apart from
    // iv_hor_back and btn_reload by the view passed in.
    view = finder.findRequiredView(source, R.id.show_layout, "field 'show_layout' and method 'onClick'");
    target.show_layout = finder.castView(view, R.id.show_layout, "field 'show_layout'", FrameLayout.class);
    showLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_bg_two = finder.findRequiredViewAsType(source, R.id.iv_bg_two, "field 'iv_bg_two'", ImageView.class);
    target.play_btn = finder.findRequiredViewAsType(source, R.id.play_btn, "field 'play_btn'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_hor_back, "field 'iv_hor_back' and method 'onClick'");
    target.iv_hor_back = finder.castView(view, R.id.iv_hor_back, "field 'iv_hor_back'", ImageView.class);
    ivHorBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_hor_title = finder.findRequiredViewAsType(source, R.id.tv_hor_title, "field 'tv_hor_title'", TextView.class);
    target.ll_top_back = finder.findRequiredViewAsType(source, R.id.ll_top_back, "field 'll_top_back'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'onClick'");
    target.btn_reload = finder.castView(view, R.id.btn_reload, "field 'btn_reload'", Button.class);
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.no_netLayout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_netLayout'", LinearLayout.class);
    // This WebView is the Tencent smtt SDK class, not android.webkit.WebView, so the layout must
    // declare that class or a subclass under R.id.webview for the cast to pass.
    target.webView = finder.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.fr_layout = finder.findRequiredViewAsType(source, R.id.fr_layout, "field 'fr_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled View
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields keeps the activity from holding the view tree after unbinding.
    target.rl_layout = null;
    target.iv_bg = null;
    target.playView = null;
    target.show_layout = null;
    target.iv_bg_two = null;
    target.play_btn = null;
    target.iv_hor_back = null;
    target.tv_hor_title = null;
    target.ll_top_back = null;
    target.btn_reload = null;
    target.no_netLayout = null;
    target.webView = null;
    target.fr_layout = null;

    // The anonymous listeners capture target, so removing them drops the views' references back to
    // the activity.
    showLayoutView.setOnClickListener(null);
    showLayoutView = null;
    ivHorBackView.setOnClickListener(null);
    ivHorBackView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;

    // Set last, so the guard above rejects any later call.
    this.target = null;
  }
}
