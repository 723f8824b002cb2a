/*
 * Finds and casts every view that CartoonSingleSubjectActivity declares with @BindView and assigns
 * it to the activity's field. The back button, both tab containers and the size toggle each get a
 * DebouncingOnClickListener that forwards the clicked view to the activity's single onClick, which
 * switches on its id. Those four views are also kept in private fields so that unbind can remove
 * their listeners after it has nulled the activity's own references. Plain display views such as
 * the title, tab texts, indicator images and the pager are looked up with findRequiredViewAsType
 * and get no listener. After unbind the target is null, and a second call throws
 * IllegalStateException.
 */
package com.welvano.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class CartoonSingleSubjectActivity_ViewBinding<T extends CartoonSingleSubjectActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View rlNewView;

  private View rlHotView;

  private View ivChangeShowView;

  public CartoonSingleSubjectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each clickable view is looked up with a description naming the field and onClick, so a
    // missing id is reported together with the method that depends on it.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Non-clickable views need only a typed lookup and are not kept in this class, because unbind
    // has no listener to remove from them.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNew = finder.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.ivNew = finder.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
    // The whole rl_new container receives the click, not tv_new or iv_new, so a tap anywhere on
    // the tab reaches the rl_new branch of onClick.
    view = finder.findRequiredView(source, R.id.rl_new, "field 'rlNew' and method 'onClick'");
    target.rlNew = finder.castView(view, R.id.rl_new, "field 'rlNew'", RelativeLayout.class);
    rlNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHot = finder.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.ivHot = finder.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_hot, "field 'rlHot' and method 'onClick'");
    target.rlHot = finder.castView(view, R.id.rl_hot, "field 'rlHot'", RelativeLayout.class);
    rlHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_show, "field 'ivChangeShow' and method 'onClick'");
    target.ivChangeShow = finder.castView(view, R.id.iv_change_show, "field 'ivChangeShow'", ImageView.class);
    ivChangeShowView = view;
    // The toggle forwards to the same onClick, whose iv_change_show branch flips the activity's
    // image-size flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, so calling unbind twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvNew = null;
    target.ivNew = null;
    target.rlNew = null;
    target.tvHot = null;
    target.ivHot = null;
    target.rlHot = null;
    target.ivChangeShow = null;
    target.viewpager = null;

    // Listeners are cleared through the views kept here, because the activity's matching fields
    // were already set to null above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlNewView.setOnClickListener(null);
    rlNewView = null;
    rlHotView.setOnClickListener(null);
    rlHotView = null;
    ivChangeShowView.setOnClickListener(null);
    ivChangeShowView = null;

    this.target = null;
  }
}
