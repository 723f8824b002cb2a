/*
 * Binds ReviewActivity's fields to views from its layout and routes clicks on bt_go and iv_expand
 * to the activity's onClick. The constructor looks each view up by id and fails with the quoted
 * field name when one is missing or has the wrong type. It keeps the two clickable views so that
 * unbind can detach their listeners and null every field.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.view.LiveView;
import com.welvano.android.view.MyListView;

public class ReviewActivity_ViewBinding<T extends ReviewActivity> implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind call throw.
   */
  protected T target;

  /**
   * The bt_go and iv_expand views are kept only so unbind can remove their click listeners.
   */
  private View btGoView;

  private View ivExpandView;

  /**
   * Called from ReviewActivity_ViewBinder.bind; source is what the Finder searches, so the layout
   * must already be set when ButterKnife.bind runs in onCreate.
   */
  public ReviewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircularImage.class);
    view = finder.findRequiredView(source, R.id.bt_go, "field 'mBtGo' and method 'onClick'");
    target.mBtGo = finder.castView(view, R.id.bt_go, "field 'mBtGo'", Button.class);
    btGoView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onClick, and
    // iv_expand gets the same wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvHospital = finder.findRequiredViewAsType(source, R.id.tv_hospital, "field 'mTvHospital'", TextView.class);
    target.mRlInfo = finder.findRequiredViewAsType(source, R.id.rl_info, "field 'mRlInfo'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_expand, "field 'mIvExpand' and method 'onClick'");
    target.mIvExpand = finder.castView(view, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
    ivExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDes = finder.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mLvPoint = finder.findRequiredViewAsType(source, R.id.lv_point, "field 'mLvPoint'", HorizontalListView.class);
    target.mLvAbout = finder.findRequiredViewAsType(source, R.id.lv_about, "field 'mLvAbout'", MyListView.class);
    target.live_stream_view = finder.findRequiredViewAsType(source, R.id.live_stream_view, "field 'live_stream_view'", LiveView.class);
    target.mRlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
    target.mRlPoint = finder.findRequiredViewAsType(source, R.id.rl_point, "field 'mRlPoint'", RelativeLayout.class);
    // view5 and view6 are bound as plain View, since the activity only changes their visibility.
    target.mView5 = finder.findRequiredView(source, R.id.view5, "field 'mView5'");
    target.mView6 = finder.findRequiredView(source, R.id.view6, "field 'mView6'");
  }

  /**
   * Clears every bound field, both click listeners and finally target; calling it a second time
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mBtGo = null;
    target.mTvName = null;
    target.mTvHospital = null;
    target.mRlInfo = null;
    target.mIvExpand = null;
    target.mTvDes = null;
    target.mLvPoint = null;
    target.mLvAbout = null;
    target.live_stream_view = null;
    target.mRlLayout = null;
    target.mRlPoint = null;
    target.mView5 = null;
    target.mView6 = null;

    btGoView.setOnClickListener(null);
    btGoView = null;
    ivExpandView.setOnClickListener(null);
    ivExpandView = null;

    this.target = null;
  }
}
