/*
 * Looks up each child view of one inflated two-column row and stores it in the matching ViewHolder
 * field, then clears those fields on unbind. The constructor does every lookup at once through the
 * Finder, so a holder is fully populated before the adapter uses it. The binding keeps the holder
 * in target. unbind nulls all twenty-one fields and then target, so it can succeed only once.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class CartoonAllSubjectShowTwoAdapter$ViewHolder_ViewBinding<T extends CartoonAllSubjectShowTwoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so the row layout must carry every one of these ids or the Finder
   * fails, naming the quoted field. The AsType calls also check the found view against the given
   * class.
   */
  public CartoonAllSubjectShowTwoAdapter$ViewHolder_ViewBinding(T target, Finder finder,
      Object source) {
    this.target = target;

    target.ivFirstImage = finder.findRequiredViewAsType(source, R.id.iv_first_image, "field 'ivFirstImage'", ImageView.class);
    target.ivFirstIcon = finder.findRequiredViewAsType(source, R.id.iv_first_icon, "field 'ivFirstIcon'", ImageView.class);
    target.tvFirstTitle = finder.findRequiredViewAsType(source, R.id.tv_first_title, "field 'tvFirstTitle'", TextView.class);
    target.tvFirstDescription = finder.findRequiredViewAsType(source, R.id.tv_first_description, "field 'tvFirstDescription'", TextView.class);
    target.tvFirstPrice = finder.findRequiredViewAsType(source, R.id.tv_first_price, "field 'tvFirstPrice'", TextView.class);
    target.rlFirstBuy = finder.findRequiredViewAsType(source, R.id.rl_first_buy, "field 'rlFirstBuy'", RelativeLayout.class);
    target.tvFirstFlowerNum = finder.findRequiredViewAsType(source, R.id.tv_first_flower_num, "field 'tvFirstFlowerNum'", TextView.class);
    target.rlFirstExchange = finder.findRequiredViewAsType(source, R.id.rl_first_exchange, "field 'rlFirstExchange'", RelativeLayout.class);
    target.rlFirstPriceColumn = finder.findRequiredViewAsType(source, R.id.rl_first_price_column, "field 'rlFirstPriceColumn'", RelativeLayout.class);
    target.llFirst = finder.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.ivSecondImage = finder.findRequiredViewAsType(source, R.id.iv_second_image, "field 'ivSecondImage'", ImageView.class);
    target.ivSecondIcon = finder.findRequiredViewAsType(source, R.id.iv_second_icon, "field 'ivSecondIcon'", ImageView.class);
    target.tvSecondTitle = finder.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
    target.tvSecondDescription = finder.findRequiredViewAsType(source, R.id.tv_second_description, "field 'tvSecondDescription'", TextView.class);
    target.tvSecondPrice = finder.findRequiredViewAsType(source, R.id.tv_second_price, "field 'tvSecondPrice'", TextView.class);
    target.rlSecondBuy = finder.findRequiredViewAsType(source, R.id.rl_second_buy, "field 'rlSecondBuy'", RelativeLayout.class);
    target.tvSecondFlowerNum = finder.findRequiredViewAsType(source, R.id.tv_second_flower_num, "field 'tvSecondFlowerNum'", TextView.class);
    target.rlSecondExchange = finder.findRequiredViewAsType(source, R.id.rl_second_exchange, "field 'rlSecondExchange'", RelativeLayout.class);
    target.rlSecondPriceColumn = finder.findRequiredViewAsType(source, R.id.rl_second_price_column, "field 'rlSecondPriceColumn'", RelativeLayout.class);
    target.llSecond = finder.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    // line is stored as a plain View, so unlike the other fields no type is checked for it.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the holder no longer references any of the row's views.
    target.ivFirstImage = null;
    target.ivFirstIcon = null;
    target.tvFirstTitle = null;
    target.tvFirstDescription = null;
    target.tvFirstPrice = null;
    target.rlFirstBuy = null;
    target.tvFirstFlowerNum = null;
    target.rlFirstExchange = null;
    target.rlFirstPriceColumn = null;
    target.llFirst = null;
    target.ivSecondImage = null;
    target.ivSecondIcon = null;
    target.tvSecondTitle = null;
    target.tvSecondDescription = null;
    target.tvSecondPrice = null;
    target.rlSecondBuy = null;
    target.tvSecondFlowerNum = null;
    target.rlSecondExchange = null;
    target.rlSecondPriceColumn = null;
    target.llSecond = null;
    target.line = null;

    // Clearing target last is what makes the null check above fire on any later call.
    this.target = null;
  }
}
