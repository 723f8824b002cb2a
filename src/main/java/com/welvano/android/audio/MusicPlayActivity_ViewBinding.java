/*
 * Connects MusicPlayActivity's annotated fields to views in its layout and routes clicks on nine
 * of them to the activity's onClick. The constructor looks each view up by id and casts it to the
 * field's type. For clickable views, it also keeps the view in a private field and attaches a
 * debouncing listener. unbind reverses this: it nulls the activity's seventeen view fields,
 * detaches every stored listener and drops the target, so it can succeed only once per binding.
 */
package com.welvano.android.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;

/**
 * T lets the same binding serve subclasses of MusicPlayActivity; target stays non-null from
 * construction until unbind.
 */
public class MusicPlayActivity_ViewBinding<T extends MusicPlayActivity> implements Unbinder {
  protected T target;

  /**
   * Each private view field here holds one clickable view, this one iv_back, only so unbind can
   * remove its listener later.
   */
  private View view2131624145;

  private View view2131624160;

  private View view2131624159;

  private View view2131624161;

  private View view2131624459;

  private View view2131624153;

  private View view2131624132;

  private View view2131624152;

  private View view2131624460;

  public MusicPlayActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method, so a required lookup raises an error
    // naming them if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131624145 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, and doClick passes the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are fetched and cast in one step with findRequiredViewAsType.
    target.audio_seekbar = finder.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'audio_seekbar'", SeekBar.class);
    view = finder.findRequiredView(source, R.id.iv_pre, "field 'iv_pre' and method 'onClick'");
    target.iv_pre = finder.castView(view, R.id.iv_pre, "field 'iv_pre'", ImageView.class);
    view2131624160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    view2131624159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'onClick'");
    target.iv_next = finder.castView(view, R.id.iv_next, "field 'iv_next'", ImageView.class);
    view2131624161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // iv_img must be a CircularImage in the layout, not just any ImageView, or the typed lookup
    // fails.
    target.iv_img = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", CircularImage.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_timer, "field 'iv_timer' and method 'onClick'");
    target.iv_timer = finder.castView(view, R.id.iv_timer, "field 'iv_timer'", ImageView.class);
    view2131624459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_down, "field 'iv_down' and method 'onClick'");
    target.iv_down = finder.castView(view, R.id.iv_down, "field 'iv_down'", ImageView.class);
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'onClick'");
    target.iv_collect = finder.castView(view, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    view2131624132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    view2131624152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.musicTool = finder.findRequiredViewAsType(source, R.id.music_tool, "field 'musicTool'", LinearLayout.class);
    target.tv_play_time = finder.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tv_play_time'", TextView.class);
    target.tv_total_time = finder.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_list, "field 'iv_list' and method 'onClick'");
    target.iv_list = finder.castView(view, R.id.iv_list, "field 'iv_list'", ImageView.class);
    view2131624460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, every bound view field on the activity reads null, so activity code must not
    // touch them once unbound.
    target.iv_back = null;
    target.audio_seekbar = null;
    target.iv_pre = null;
    target.iv_play = null;
    target.iv_next = null;
    target.iv_bg = null;
    target.iv_img = null;
    target.tv_title = null;
    target.iv_timer = null;
    target.iv_down = null;
    target.iv_collect = null;
    target.iv_share = null;
    target.musicTool = null;
    target.tv_play_time = null;
    target.tv_total_time = null;
    target.iv_list = null;
    target.rl_layout = null;

    // Listeners are detached before the references are dropped, since each anonymous listener
    // holds the target and would keep it reachable through its view.
    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624160.setOnClickListener(null);
    view2131624160 = null;
    view2131624159.setOnClickListener(null);
    view2131624159 = null;
    view2131624161.setOnClickListener(null);
    view2131624161 = null;
    view2131624459.setOnClickListener(null);
    view2131624459 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624132.setOnClickListener(null);
    view2131624132 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;
    view2131624460.setOnClickListener(null);
    view2131624460 = null;

    // Clearing target marks this binding as used up for the check at the top of unbind.
    this.target = null;
  }
}
