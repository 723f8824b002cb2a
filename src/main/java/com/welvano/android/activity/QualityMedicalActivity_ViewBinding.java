/*
 * Connects QualityMedicalActivity's view fields and click handler to views found by id, and
 * removes those links again in unbind. The constructor looks up each required view in source,
 * stores it into the matching target field, and routes clicks on iv_back and rl_anim to
 * target.onClick; unbind may run only once.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;

public class QualityMedicalActivity_ViewBinding<T extends QualityMedicalActivity> implements Unbinder {
  protected T target;

  private View view2131624145;

  private View view2131624461;

  public QualityMedicalActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so every listed view must exist
    // in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // Kept so unbind can remove this listener after the target field is cleared.
    view2131624145 = view;
    // The debouncing listener drops a repeated click that arrives before the previous one was
    // handled, then forwards the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_anim = finder.findRequiredViewAsType(source, R.id.iv_anim, "field 'iv_anim'", ImageView.class);
    view = finder.findRequiredView(source, R.id.rl_anim, "field 'rl_anim' and method 'onClick'");
    target.rl_anim = finder.castView(view, R.id.rl_anim, "field 'rl_anim'", RelativeLayout.class);
    view2131624461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lv_medical = finder.findRequiredViewAsType(source, R.id.lv_medical, "field 'lv_medical'", LoadMoreListView.class);
    target.rl_layout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.iv_anim = null;
    target.rl_anim = null;
    target.lv_medical = null;
    target.rl_layout = null;

    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624461.setOnClickListener(null);
    view2131624461 = null;

    this.target = null;
  }
}
