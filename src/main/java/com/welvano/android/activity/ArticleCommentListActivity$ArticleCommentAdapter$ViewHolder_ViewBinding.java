/*
 * Connects a comment row's views to the adapter's ViewHolder fields. The constructor looks up
 * eight views in source by id and casts each to its field's type. unbind later clears those same
 * fields and drops the target, so one instance serves one bind and one unbind.
 */
package com.welvano.android.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;

public class ArticleCommentListActivity$ArticleCommentAdapter$ViewHolder_ViewBinding<T extends ArticleCommentListActivity.ArticleCommentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ArticleCommentListActivity$ArticleCommentAdapter$ViewHolder_ViewBinding(T target,
      Finder finder, Object source) {
    this.target = target;

    // Butter Knife throws if an id is absent or the view has another type, and puts the quoted
    // field name in the error message.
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
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_head = null;
    target.tv_name = null;
    target.tv_num = null;
    target.tv_content = null;
    target.tv_show = null;
    target.tv_del = null;
    target.iv_zan = null;
    target.rl_zan = null;

    // Dropping the reference is what marks this binding as used, which the null check above relies
    // on.
    this.target = null;
  }
}
