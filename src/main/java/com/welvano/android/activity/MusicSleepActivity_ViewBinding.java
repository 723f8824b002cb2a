/*
 * Connects MusicSleepActivity's annotated fields and its onClick method to the views of its
 * layout, and detaches them again on unbind. The constructor looks up each view by id, casts it to
 * the field's type and stores it on the target. The two clickable views are also kept here so
 * unbind can remove their listeners.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;

public class MusicSleepActivity_ViewBinding<T extends MusicSleepActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View rlAnimView;

  public MusicSleepActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these views cannot bind.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession before forwarding
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_anim = finder.findRequiredViewAsType(source, R.id.iv_anim, "field 'iv_anim'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_anim, "field 'rl_anim' and method 'onClick'");
    target.rl_anim = finder.castView(view, R.id.rl_anim, "field 'rl_anim'", RelativeLayout.class);
    rlAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lv_music = finder.findRequiredViewAsType(source, R.id.lv_music, "field 'lv_music'", LoadMoreListView.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.iv_anim = null;
    target.rl_anim = null;
    target.lv_music = null;
    target.rl_layout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlAnimView.setOnClickListener(null);
    rlAnimView = null;

    this.target = null;
  }
}
