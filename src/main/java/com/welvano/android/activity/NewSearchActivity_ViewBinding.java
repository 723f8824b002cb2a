/*
 * Wires the views of a NewSearchActivity layout into the activity's fields and sends clicks on
 * five of them to the activity's single onClick(View). The constructor looks up each view by
 * resource id in source through ButterKnife's Finder, checks its type and stores it on the target;
 * each clickable view is also kept in a private field. unbind must run at most once after
 * construction: it clears the target's fields, detaches the listeners through those private
 * fields, then drops the target.
 */
package com.welvano.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.ColumnHorizontalScrollView;
import com.welvano.android.view.MyGridView;

/**
 * Generic over T so that a subclass of NewSearchActivity can be bound with the same code; the
 * target's fields are written directly, so they cannot be private in the activity.
 */
public class NewSearchActivity_ViewBinding<T extends NewSearchActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, where setting it to null marks the binding as spent.
   */
  protected T target;

  /**
   * Kept apart from target.ivBack because unbind nulls the target's fields before removing
   * listeners and still needs the view then; the other four View fields below serve the same
   * purpose.
   */
  private View ivBackView;

  private View ivCancerView;

  private View buSearchView;

  private View btnClearHistoryView;

  private View btnReloadView;

  public NewSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description if R.id.iv_back is absent from
    // source, so a layout missing any of these ids breaks construction instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView checks that the found view is an ImageView; a layout using another widget type
    // under this id fails here.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled in the same main-thread pass, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view in this binding forwards to this same onClick, so the activity has
        // to tell them apart by p0, for example by its id.
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and type check for views that need a field but no
    // click handler.
    target.etSearch = finder.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_cancer, "field 'ivCancer' and method 'onClick'");
    target.ivCancer = finder.castView(view, R.id.iv_cancer, "field 'ivCancer'", ImageView.class);
    ivCancerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bu_search, "field 'buSearch' and method 'onClick'");
    target.buSearch = finder.castView(view, R.id.bu_search, "field 'buSearch'", Button.class);
    buSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_clear_history, "field 'btnClearHistory' and method 'onClick'");
    // The element under R.id.btn_clear_history must be an ImageView or a subclass for this cast to
    // pass.
    target.btnClearHistory = finder.castView(view, R.id.btn_clear_history, "field 'btnClearHistory'", ImageView.class);
    btnClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llHistoryLayout = finder.findRequiredViewAsType(source, R.id.ll_history_layout, "field 'llHistoryLayout'", LinearLayout.class);
    target.gvSearchHistory = finder.findRequiredViewAsType(source, R.id.gv_search_history, "field 'gvSearchHistory'", MyGridView.class);
    target.layoutHistory = finder.findRequiredViewAsType(source, R.id.layout_history, "field 'layoutHistory'", LinearLayout.class);
    target.gvSearchHot = finder.findRequiredViewAsType(source, R.id.gv_search_hot, "field 'gvSearchHot'", MyGridView.class);
    target.llHotLayout = finder.findRequiredViewAsType(source, R.id.ll_hot_layout, "field 'llHotLayout'", LinearLayout.class);
    target.scrollview = finder.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.llClick = finder.findRequiredViewAsType(source, R.id.ll_click, "field 'llClick'", LinearLayout.class);
    // Same lookup, cast and forwarding pattern as the other clickable views; this is the fifth and
    // last one saved for unbind.
    view = finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload' and method 'onClick'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'", Button.class);
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noNetLayout = finder.findRequiredViewAsType(source, R.id.no_net_layout, "field 'noNetLayout'", LinearLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.llIsattention = finder.findRequiredViewAsType(source, R.id.ll_isattention, "field 'llIsattention'", LinearLayout.class);
    target.mRadioGroupContent = finder.findRequiredViewAsType(source, R.id.mRadioGroup_content, "field 'mRadioGroupContent'", LinearLayout.class);
    // ColumnHorizontalScrollView and MyGridView are the app's own view classes, so their ids must
    // map to those exact types or subclasses in the layout.
    target.mColumnHorizontalScrollView = finder.findRequiredViewAsType(source, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'", ColumnHorizontalScrollView.class);
    target.shadeRight = finder.findRequiredViewAsType(source, R.id.shade_right, "field 'shadeRight'", ImageView.class);
    target.rlColumn = finder.findRequiredViewAsType(source, R.id.rl_column, "field 'rlColumn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing, since the private View fields would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's view fields lets the activity outlive its layout without holding on to
    // the view tree.
    target.ivBack = null;
    target.etSearch = null;
    target.ivCancer = null;
    target.buSearch = null;
    target.rlLayout = null;
    target.btnClearHistory = null;
    target.llHistoryLayout = null;
    target.gvSearchHistory = null;
    target.layoutHistory = null;
    target.gvSearchHot = null;
    target.llHotLayout = null;
    target.scrollview = null;
    target.llClick = null;
    target.btnReload = null;
    target.noNetLayout = null;
    target.mViewPager = null;
    target.llIsattention = null;
    target.mRadioGroupContent = null;
    target.mColumnHorizontalScrollView = null;
    target.shadeRight = null;
    target.rlColumn = null;

    // Each anonymous listener captures target, so removing it breaks the reference from the view
    // back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCancerView.setOnClickListener(null);
    ivCancerView = null;
    buSearchView.setOnClickListener(null);
    buSearchView = null;
    btnClearHistoryView.setOnClickListener(null);
    btnClearHistoryView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;

    // Nulled last, so the guard above rejects any further call.
    this.target = null;
  }
}
