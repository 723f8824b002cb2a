/*
 * Fills every annotated view field of a sort-list ViewHolder by looking up each id in the source,
 * and clears them again on unbind. The constructor needs all thirteen ids present with the
 * declared types, because the required lookups fail otherwise. unbind may run only once per
 * binding.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class CartoonAllSortListAdapter$ViewHolder_ViewBinding<T extends CartoonAllSortListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CartoonAllSortListAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each quoted string names the holder field, so a failed lookup can report which one was
    // missing.
    target.ivImage1 = finder.findRequiredViewAsType(source, R.id.iv_image_1, "field 'ivImage1'", ImageView.class);
    target.tvName1 = finder.findRequiredViewAsType(source, R.id.tv_name_1, "field 'tvName1'", TextView.class);
    target.llFirst = finder.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.ivImage2 = finder.findRequiredViewAsType(source, R.id.iv_image_2, "field 'ivImage2'", ImageView.class);
    target.tvName2 = finder.findRequiredViewAsType(source, R.id.tv_name_2, "field 'tvName2'", TextView.class);
    target.llSecond = finder.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    target.ivImage3 = finder.findRequiredViewAsType(source, R.id.iv_image_3, "field 'ivImage3'", ImageView.class);
    target.tvName3 = finder.findRequiredViewAsType(source, R.id.tv_name_3, "field 'tvName3'", TextView.class);
    target.llThird = finder.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    target.ivImage4 = finder.findRequiredViewAsType(source, R.id.iv_image_4, "field 'ivImage4'", ImageView.class);
    target.tvName4 = finder.findRequiredViewAsType(source, R.id.tv_name_4, "field 'tvName4'", TextView.class);
    target.llFourth = finder.findRequiredViewAsType(source, R.id.ll_fourth, "field 'llFourth'", LinearLayout.class);
    // The divider is looked up as a plain View, so no type cast is checked for it.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage1 = null;
    target.tvName1 = null;
    target.llFirst = null;
    target.ivImage2 = null;
    target.tvName2 = null;
    target.llSecond = null;
    target.ivImage3 = null;
    target.tvName3 = null;
    target.llThird = null;
    target.ivImage4 = null;
    target.tvName4 = null;
    target.llFourth = null;
    target.line = null;

    // Dropping the target reference marks the binding cleared and lets the holder be released.
    this.target = null;
  }
}
