/*
 * Fills and clears the view fields of a topic comment row holder for Butter Knife. The constructor
 * looks up each of eight views in source by id and stores it in the matching field of target.
 * unbind nulls those same fields and then drops target, so each binding can be unbound once. The
 * row layout must contain every listed id with a matching view type.
 */
package com.welvano.android.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;

public class TopicActivity$TopicAdapter$ViewHolder_ViewBinding<T extends TopicActivity.TopicAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TopicActivity$TopicAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name goes into that failure message.
    target.iv_head = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircularImage.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_num = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
    target.tv_del = finder.findRequiredViewAsType(source, R.id.tv_del, "field 'tv_del'", TextView.class);
    target.iv_zan = finder.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.rl_zan = finder.findRequiredViewAsType(source, R.id.rl_zan, "field 'rl_zan'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already nulled by the last step and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_head = null;
    target.tv_name = null;
    target.tv_num = null;
    target.tv_content = null;
    target.tv_show = null;
    target.tv_del = null;
    target.iv_zan = null;
    target.rl_zan = null;

    this.target = null;
  }
}
