/*
 * Binds a LiveStreamingActivity's view fields to views looked up by id in source, and sends clicks
 * on five of them to the activity's onClick; unbind undoes both. The constructor gets each
 * required view through the Finder and writes it into the target. For each clickable view it also
 * keeps a reference of its own, so unbind can remove the listener after the target's fields are
 * cleared. unbind can succeed only once, because it clears target last and a later call finds it
 * null and throws.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.live.ui.animation.HeartLayout;
import com.welvano.android.live.ui.widget.ChatListView;
import com.welvano.android.view.LiveStreamingView;

public class LiveStreamingActivity_ViewBinding<T extends LiveStreamingActivity> implements Unbinder {
  protected T target;

  /**
   * These five references mirror the target's clickable fields and exist only so unbind can detach
   * their listeners.
   */
  private View rlZanView;

  private View rlShareView;

  private View btnSendView;

  private View etEditorView;

  private View rlAttentionView;

  public LiveStreamingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.live_stream_view = finder.findRequiredViewAsType(source, R.id.live_stream_view, "field 'live_stream_view'", LiveStreamingView.class);
    View view;
    // One findRequiredView result serves both the cast into the field and the listener, and the
    // description names both so a missing id reports which binding failed.
    view = finder.findRequiredView(source, R.id.rl_zan, "field 'rlZan' and method 'onClick'");
    target.rlZan = finder.castView(view, R.id.rl_zan, "field 'rlZan'", RelativeLayout.class);
    rlZanView = view;
    // The debouncing listener drops rapid repeat clicks; it hands the clicked view p0 on because
    // all five listeners call the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
    target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The EditText is clickable too, so taps on the editor also reach onClick.
    view = finder.findRequiredView(source, R.id.et_editor, "field 'etEditor' and method 'onClick'");
    target.etEditor = finder.castView(view, R.id.et_editor, "field 'etEditor'", EditText.class);
    etEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlSend, chatListView, heartLayout and ivAttention are only looked up and cast, with no
    // listener, so unbind just nulls them.
    target.rlSend = finder.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.chatListView = finder.findRequiredViewAsType(source, R.id.chat_listview, "field 'chatListView'", ChatListView.class);
    target.heartLayout = finder.findRequiredViewAsType(source, R.id.heart_layout, "field 'heartLayout'", HeartLayout.class);
    target.ivAttention = finder.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_attention, "field 'rlAttention' and method 'onClick'");
    target.rlAttention = finder.castView(view, R.id.rl_attention, "field 'rlAttention'", RelativeLayout.class);
    rlAttentionView = view;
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
    // A second unbind fails here instead of dereferencing the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlLayout = null;
    target.live_stream_view = null;
    target.rlZan = null;
    target.rlShare = null;
    target.btnSend = null;
    target.etEditor = null;
    target.rlSend = null;
    target.chatListView = null;
    target.heartLayout = null;
    target.ivAttention = null;
    target.rlAttention = null;

    // Removing each listener stops these views from calling into the activity after unbind.
    rlZanView.setOnClickListener(null);
    rlZanView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    etEditorView.setOnClickListener(null);
    etEditorView = null;
    rlAttentionView.setOnClickListener(null);
    rlAttentionView = null;

    // Cleared last, which arms the guard for any later call.
    this.target = null;
  }
}
