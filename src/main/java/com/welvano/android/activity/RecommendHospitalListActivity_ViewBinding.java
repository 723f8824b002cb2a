/*
 * Binds the views of a RecommendHospitalListActivity to its fields and sends clicks on the back
 * icon and the search row to the activity's onClick. The constructor fills the target's fields
 * from the source and keeps the two clickable views. unbind must then run exactly once to null
 * those fields, detach both listeners and drop the target.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;

public class RecommendHospitalListActivity_ViewBinding<T extends RecommendHospitalListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back icon view so unbind can clear its click listener.
   */
  private View view2131624145;

  /**
   * Holds the search row view so unbind can clear its click listener.
   */
  private View view2131624534;

  public RecommendHospitalListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when iv_back is missing from the layout; assigning to view inside the
    // call lets the same view be stored and wired with a listener just below.
    target.ivBack = finder.castView(view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131624145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlSearch = finder.castView(view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'"), R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    view2131624534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvColumn = finder.findRequiredViewAsType(source, R.id.lv_column, "field 'lvColumn'", LoadMoreListView.class);
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call stops here instead of dereferencing views that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.rlSearch = null;
    target.lvColumn = null;
    target.rlLayout = null;

    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624534.setOnClickListener(null);
    view2131624534 = null;

    this.target = null;
  }
}
