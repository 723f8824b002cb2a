/*
 * Binds ArticleCommentListActivity's view fields to the views with matching ids under source.
 * Clicks on the back area and the send button go to target.onClick through ButterKnife's
 * debouncing listener. unbind nulls every bound field, detaches both click listeners and clears
 * target, so calling unbind a second time throws IllegalStateException.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;

/**
 * T lets the binding serve ArticleCommentListActivity or any subclass of it.
 */
public class ArticleCommentListActivity_ViewBinding<T extends ArticleCommentListActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here as well so unbind can remove their listeners after the
   * target's fields are already nulled.
   */
  private View ll_backView;

  private View tv_sendView;

  public ArticleCommentListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id; a required lookup fails
    // with it when the view is absent.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    ll_backView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.lv_comment = finder.findRequiredViewAsType(source, R.id.lv_comment, "field 'lv_comment'", LoadMoreListView.class);
    target.et_content = finder.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = finder.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tv_sendView = view;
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
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.rl_layout = null;
    target.lv_comment = null;
    target.et_content = null;
    target.tv_send = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // at the activity.
    ll_backView.setOnClickListener(null);
    ll_backView = null;
    tv_sendView.setOnClickListener(null);
    tv_sendView = null;

    this.target = null;
  }
}
