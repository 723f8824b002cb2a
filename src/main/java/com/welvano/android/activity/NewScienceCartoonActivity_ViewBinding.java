/*
 * Binds NewScienceCartoonActivity's back button, search field, search bar and list view from
 * source, and sends back-button and search-field clicks to onViewClicked. All the binding happens
 * in the constructor. unbind nulls the four fields, removes both click listeners and clears
 * target, so a second unbind call throws.
 */
package com.welvano.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.LoadMoreListView;

public class NewScienceCartoonActivity_ViewBinding<T extends NewScienceCartoonActivity> implements Unbinder {
  protected T target;

  /**
   * The two views that get click listeners are kept so unbind can remove those listeners.
   */
  private View view2131624145;

  private View view2131624473;

  public NewScienceCartoonActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the view is absent, and the description string names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131624145 = view;
    // The debouncing listener keeps a quick double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    view2131624473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search bar and the list are bound without any listener.
    target.llSearchBar = finder.findRequiredViewAsType(source, R.id.include, "field 'llSearchBar'", LinearLayout.class);
    target.lvScienceCartoonView = finder.findRequiredViewAsType(source, R.id.lv_science_cartoon_view, "field 'lvScienceCartoonView'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.etSearch = null;
    target.llSearchBar = null;
    target.lvScienceCartoonView = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    view2131624473.setOnClickListener(null);
    view2131624473 = null;

    this.target = null;
  }
}
