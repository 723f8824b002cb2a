/*
 * Fills and clears the eight view fields of a comment-row ViewHolder. The constructor looks up
 * each view by id in source through the Finder and stores it on the target. unbind later sets
 * every field back to null and drops the target, so each binding can be undone only once.
 */
package com.welvano.android.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;

public class VideoDetailsActivity$ViewHolder_ViewBinding<T extends VideoDetailsActivity.ViewHolder> implements Unbinder {
  /**
   * The holder being bound; it is null once unbind has run, which is how a second unbind call is
   * detected.
   */
  protected T target;

  public VideoDetailsActivity$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Finder throws an exception naming the field when the
    // id is missing or the view has a different type.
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
