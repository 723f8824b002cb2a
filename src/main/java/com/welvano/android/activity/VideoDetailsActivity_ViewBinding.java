/*
 * Connects VideoDetailsActivity's view fields to its layout. The constructor looks up each
 * required view through the Finder and casts it to the field's type. For six of the views it also
 * installs a debouncing click listener that forwards to target.onClick. Those six views are kept
 * in private fields so that unbind can later detach their listeners, null all seventeen target
 * fields and drop the target. The binding is single-use: once unbind has run, a second call
 * throws.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.VideoPlayView;

public class VideoDetailsActivity_ViewBinding<T extends VideoDetailsActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  protected T target;

  /**
   * References to the views given click listeners, held only so unbind can remove those listeners
   * again.
   */
  private View view2131624128;

  private View view2131624131;

  private View view2131624133;

  private View view2131624491;

  private View view2131624495;

  private View view2131624981;

  public VideoDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // view is reused for each clickable lookup: the view is found once, cast into the target
    // field, saved in its private field, then given its listener.
    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method for that failure.
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rl_comment' and method 'onClick'");
    target.rl_comment = finder.castView(view, R.id.rl_comment, "field 'rl_comment'", RelativeLayout.class);
    view2131624128 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // then passes the clicked view to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_collect, "field 'rl_collect' and method 'onClick'");
    target.rl_collect = finder.castView(view, R.id.rl_collect, "field 'rl_collect'", RelativeLayout.class);
    view2131624131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_transpond, "field 'rl_transpond' and method 'onClick'");
    target.rl_transpond = finder.castView(view, R.id.rl_transpond, "field 'rl_transpond'", RelativeLayout.class);
    view2131624133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step by findRequiredViewAsType and
    // need no saved reference.
    target.iv_zan = finder.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.rl_zan = finder.findRequiredViewAsType(source, R.id.rl_zan, "field 'rl_zan'", RelativeLayout.class);
    target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.lv_video = finder.findRequiredViewAsType(source, R.id.lv_video, "field 'lv_video'", LoadMoreListView.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.iv_collect = finder.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.playView = finder.findRequiredViewAsType(source, R.id.video_play_view, "field 'playView'", VideoPlayView.class);
    view = finder.findRequiredView(source, R.id.show_layout, "field 'show_layout' and method 'onClick'");
    target.show_layout = finder.castView(view, R.id.show_layout, "field 'show_layout'", FrameLayout.class);
    view2131624491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_bg_two = finder.findRequiredViewAsType(source, R.id.iv_bg_two, "field 'iv_bg_two'", ImageView.class);
    target.play_btn = finder.findRequiredViewAsType(source, R.id.play_btn, "field 'play_btn'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_hor_back, "field 'iv_hor_back' and method 'onClick'");
    target.iv_hor_back = finder.castView(view, R.id.iv_hor_back, "field 'iv_hor_back'", ImageView.class);
    view2131624495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'onClick'");
    target.btn_reload = finder.castView(view, R.id.btn_reload, "field 'btn_reload'", Button.class);
    view2131624981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.no_netLayout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'no_netLayout'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target was set to null by the first.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the activity no longer holds these views after unbinding.
    target.rl_comment = null;
    target.rl_collect = null;
    target.rl_transpond = null;
    target.iv_zan = null;
    target.rl_zan = null;
    target.llBottom = null;
    target.lv_video = null;
    target.rl_layout = null;
    target.iv_collect = null;
    target.iv_bg = null;
    target.playView = null;
    target.show_layout = null;
    target.iv_bg_two = null;
    target.play_btn = null;
    target.iv_hor_back = null;
    target.btn_reload = null;
    target.no_netLayout = null;

    // Listeners are removed from the saved views so the views no longer refer back to the target
    // through them.
    view2131624128.setOnClickListener(null);
    view2131624128 = null;
    view2131624131.setOnClickListener(null);
    view2131624131 = null;
    view2131624133.setOnClickListener(null);
    view2131624133 = null;
    view2131624491.setOnClickListener(null);
    view2131624491 = null;
    view2131624495.setOnClickListener(null);
    view2131624495 = null;
    view2131624981.setOnClickListener(null);
    view2131624981 = null;

    // Clearing target last is what makes a repeat unbind fail at the check above.
    this.target = null;
  }
}
