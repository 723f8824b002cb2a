/*
 * Fills ChatFragment's view fields from a ButterKnife Finder source and wires both title-bar icons
 * to ChatFragment.onClick. The constructor looks up each view by id as a required view, so a
 * missing view or one of the wrong type makes binding fail. It keeps the two clickable views so
 * that unbind can detach their listeners. unbind sets every field to null, clears both listeners
 * and drops the target, so a second call throws.
 */
package com.welvano.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.live.ui.widget.ChatListView;
import com.welvano.android.view.CircularImage;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener of iv_attention.
   */
  private View view2131624418;

  /**
   * Kept only so that unbind can remove the click listener of iv_close.
   */
  private View view2131624682;

  public ChatFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.chatListView = finder.findRequiredViewAsType(source, R.id.chat_listview, "field 'chatListView'", ChatListView.class);
    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", CircularImage.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    View view = finder.findRequiredView(source, R.id.iv_attention, "field 'ivAttention' and method 'onClick'");
    target.ivAttention = finder.castView(view, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    view2131624418 = view;
    // The listener extends ButterKnife's DebouncingOnClickListener, which suppresses
    // near-simultaneous repeat clicks, and passes the clicked view to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131624682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag: it is null after the first unbind, so any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chatListView = null;
    target.ivImg = null;
    target.tvName = null;
    target.ivAttention = null;
    target.ivClose = null;
    target.rlTitle = null;

    view2131624418.setOnClickListener(null);
    view2131624418 = null;
    view2131624682.setOnClickListener(null);
    view2131624682 = null;

    this.target = null;
  }
}
