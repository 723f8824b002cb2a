/*
 * Fills TopicActivity's view fields from the layout, routes clicks on five of them to the
 * activity's onClick, and clears all of it on unbind. The constructor looks up each required view
 * through the Finder, casts it, and stores it in the target. For clickable views it also keeps the
 * View in a private field so unbind can later remove the listener. Clicks pass through Butter
 * Knife's DebouncingOnClickListener, which ignores repeat clicks until the main thread re-enables
 * it. unbind works once; a second call throws because target is already null.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;

public class TopicActivity_ViewBinding<T extends com.welvano.android.activity.TopicActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener; the activity holds its own cast reference in
   * ll_back. The next four View fields follow the same pattern.
   */
  private View llBackView;

  private View tvTopicHistoryView;

  private View rlCommentView;

  private View rlCollectView;

  private View rlTranspondView;

  public TopicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All five clickable views share the activity's single onClick, which must tell them apart
        // by the view passed in.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_topic_history, "field 'tv_topic_history' and method 'onClick'");
    target.tv_topic_history = finder.castView(view, R.id.tv_topic_history, "field 'tv_topic_history'", TextView.class);
    tvTopicHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rl_comment' and method 'onClick'");
    target.rl_comment = finder.castView(view, R.id.rl_comment, "field 'rl_comment'", RelativeLayout.class);
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_collect, "field 'rl_collect' and method 'onClick'");
    target.rl_collect = finder.castView(view, R.id.rl_collect, "field 'rl_collect'", RelativeLayout.class);
    rlCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_transpond, "field 'rl_transpond' and method 'onClick'");
    target.rl_transpond = finder.castView(view, R.id.rl_transpond, "field 'rl_transpond'", RelativeLayout.class);
    rlTranspondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These six views get no listener, so unbind only nulls their fields.
    target.iv_zan = finder.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.rl_zan = finder.findRequiredViewAsType(source, R.id.rl_zan, "field 'rl_zan'", RelativeLayout.class);
    target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.lv_topic = finder.findRequiredViewAsType(source, R.id.lv_topic, "field 'lv_topic'", LoadMoreListView.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.iv_collect = finder.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, when listeners and fields are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.tv_topic_history = null;
    target.rl_comment = null;
    target.rl_collect = null;
    target.rl_transpond = null;
    target.iv_zan = null;
    target.rl_zan = null;
    target.llBottom = null;
    target.lv_topic = null;
    target.rl_layout = null;
    target.iv_collect = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // click callbacks.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvTopicHistoryView.setOnClickListener(null);
    tvTopicHistoryView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    rlCollectView.setOnClickListener(null);
    rlCollectView = null;
    rlTranspondView.setOnClickListener(null);
    rlTranspondView = null;

    // Cleared last, which marks the bindings as released.
    this.target = null;
  }
}
