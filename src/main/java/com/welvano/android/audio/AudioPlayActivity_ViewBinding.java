/*
 * Wires an AudioPlayActivity to its layout. The constructor finds each view by id in source,
 * stores it in the matching target field, and gives seven image buttons click listeners that all
 * forward to target.onClick. unbind later clears those fields and listeners. The view fields keep
 * each clickable view so its listener can be removed even after the target's fields are nulled.
 */
package com.welvano.android.audio;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class AudioPlayActivity_ViewBinding<T extends AudioPlayActivity> implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as cleared.
   */
  protected T target;

  private View view2131624145;

  private View view2131624160;

  private View view2131624159;

  private View view2131624161;

  private View view2131624153;

  private View view2131624132;

  private View view2131624152;

  /**
   * The order of lookups follows the field list. Every lookup is required, so a layout missing any
   * of these ids cannot be bound.
   */
  public AudioPlayActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description text names the field and the click method. The finder reports it if the view
    // is missing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131624145 = view;
    // The listener drops rapid repeat clicks before passing the view on. onClick must therefore
    // tell the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain views with no click handler are found and cast in one step and need no stored
    // reference.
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
    target.tv_play_time = finder.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tv_play_time'", TextView.class);
    target.tv_total_time = finder.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.iv_dot1 = finder.findRequiredViewAsType(source, R.id.iv_dot1, "field 'iv_dot1'", ImageView.class);
    target.iv_dot2 = finder.findRequiredViewAsType(source, R.id.iv_dot2, "field 'iv_dot2'", ImageView.class);
    // The layout id is viewpager, but the field it fills is mViewpager.
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  /**
   * This may be called only once per binding. A second call finds target null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields drops the activity's references to the views.
    target.iv_back = null;
    target.audio_seekbar = null;
    target.iv_pre = null;
    target.iv_play = null;
    target.iv_next = null;
    target.iv_down = null;
    target.iv_collect = null;
    target.iv_share = null;
    target.tv_play_time = null;
    target.tv_total_time = null;
    target.rl_layout = null;
    target.iv_dot1 = null;
    target.iv_dot2 = null;
    target.mViewpager = null;

    // The stored views are used here because the target's fields were nulled above. Each listener
    // is detached before its reference is released.
    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624160.setOnClickListener(null);
    view2131624160 = null;
    view2131624159.setOnClickListener(null);
    view2131624159 = null;
    view2131624161.setOnClickListener(null);
    view2131624161 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624132.setOnClickListener(null);
    view2131624132 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;

    // Clearing target last is what makes a repeat unbind fail.
    this.target = null;
  }
}
