/*
 * Connects a lock-screen music activity's fields to its layout views and sends clicks on the
 * previous, play and next buttons to the activity's onClick. The constructor looks up each
 * required view by id, stores it on the target, and keeps the three clickable views so that unbind
 * can remove their listeners. unbind clears every bound field and listener and can be called only
 * once.
 */
package com.welvano.android.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class LockMusicActivity_ViewBinding<T extends LockMusicActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove this button's click listener.
   */
  private View mIvPreView;

  private View mIvPlayView;

  private View mIvNextView;

  public LockMusicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source; the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_pre, "field 'mIvPre' and method 'onClick'");
    target.mIvPre = finder.castView(view, R.id.iv_pre, "field 'mIvPre'", ImageView.class);
    mIvPreView = view;
    // Butter Knife's debouncing listener drops further clicks that arrive before the first has
    // been processed on the main thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = finder.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    mIvPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mIvNext' and method 'onClick'");
    target.mIvNext = finder.castView(view, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    mIvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one call.
    target.mIvImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mMyTc = finder.findRequiredViewAsType(source, R.id.my_tc, "field 'mMyTc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPre = null;
    target.mIvPlay = null;
    target.mIvNext = null;
    target.mIvImg = null;
    target.mTvTitle = null;
    target.mTvName = null;
    target.mMyTc = null;

    // Removing the listeners drops their references to the activity along with the fields.
    mIvPreView.setOnClickListener(null);
    mIvPreView = null;
    mIvPlayView.setOnClickListener(null);
    mIvPlayView = null;
    mIvNextView.setOnClickListener(null);
    mIvNextView = null;

    this.target = null;
  }
}
