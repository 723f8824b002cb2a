/*
 * Fills every annotated view field of a subject-list ViewHolder from the source view, and nulls
 * them on unbind. Each of the three slots has a cover image, a pay icon, a title, a description
 * and a container, which gives fifteen typed lookups plus the untyped divider. The constructor
 * needs every id present with the declared type. unbind may run only once per binding.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class CartoonAllSubjectAdapter$ViewHolder_ViewBinding<T extends CartoonAllSubjectAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Binding happens at construction, so the holder is usable as soon as this object exists.
   */
  public CartoonAllSubjectAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field names only feed the error message when a lookup fails.
    target.ivFirstImage = finder.findRequiredViewAsType(source, R.id.iv_first_image, "field 'ivFirstImage'", ImageView.class);
    target.ivFirstIcon = finder.findRequiredViewAsType(source, R.id.iv_first_icon, "field 'ivFirstIcon'", ImageView.class);
    target.tvFirstTitle = finder.findRequiredViewAsType(source, R.id.tv_first_title, "field 'tvFirstTitle'", TextView.class);
    target.tvFirstDescription = finder.findRequiredViewAsType(source, R.id.tv_first_description, "field 'tvFirstDescription'", TextView.class);
    target.llFirst = finder.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.ivSecondImage = finder.findRequiredViewAsType(source, R.id.iv_second_image, "field 'ivSecondImage'", ImageView.class);
    target.ivSecondIcon = finder.findRequiredViewAsType(source, R.id.iv_second_icon, "field 'ivSecondIcon'", ImageView.class);
    target.tvSecondTitle = finder.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
    target.tvSecondDescription = finder.findRequiredViewAsType(source, R.id.tv_second_description, "field 'tvSecondDescription'", TextView.class);
    target.llSecond = finder.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    target.ivThirdImage = finder.findRequiredViewAsType(source, R.id.iv_third_image, "field 'ivThirdImage'", ImageView.class);
    target.ivThirdIcon = finder.findRequiredViewAsType(source, R.id.iv_third_icon, "field 'ivThirdIcon'", ImageView.class);
    target.tvThirdTitle = finder.findRequiredViewAsType(source, R.id.tv_third_title, "field 'tvThirdTitle'", TextView.class);
    target.tvThirdDescription = finder.findRequiredViewAsType(source, R.id.tv_third_description, "field 'tvThirdDescription'", TextView.class);
    target.llThird = finder.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    // The divider is fetched as a plain View, so no cast is checked.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases the view references the holder would otherwise keep after its
    // row is gone.
    target.ivFirstImage = null;
    target.ivFirstIcon = null;
    target.tvFirstTitle = null;
    target.tvFirstDescription = null;
    target.llFirst = null;
    target.ivSecondImage = null;
    target.ivSecondIcon = null;
    target.tvSecondTitle = null;
    target.tvSecondDescription = null;
    target.llSecond = null;
    target.ivThirdImage = null;
    target.ivThirdIcon = null;
    target.tvThirdTitle = null;
    target.tvThirdDescription = null;
    target.llThird = null;
    target.line = null;

    // Clearing the target last is what arms the check above for any later call.
    this.target = null;
  }
}
