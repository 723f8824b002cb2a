/*
 * Resolves the views of one row that holds both a small-image and a large-image layout, stores
 * them in the ViewHolder, and clears them on unbind. All thirteen lookups are required, so the row
 * layout must define every id even though the adapter shows only one layout at a time. unbind
 * nulls each field and then target, and throws if it is called again.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;

public class CartoonChangeShowAdapter$ViewHolder_ViewBinding<T extends CartoonChangeShowAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CartoonChangeShowAdapter$ViewHolder_ViewBinding(T target, Finder finder,
      Object source) {
    this.target = target;

    target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSort = finder.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.tvSortBig = finder.findRequiredViewAsType(source, R.id.tv_sort_big, "field 'tvSortBig'", TextView.class);
    target.tvReadNum = finder.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    target.tvZanNum = finder.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    // line is bound untyped as a plain View, so no class check applies to it.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.rlSmall = finder.findRequiredViewAsType(source, R.id.rl_small, "field 'rlSmall'", RelativeLayout.class);
    target.ivImgBig = finder.findRequiredViewAsType(source, R.id.iv_img_big, "field 'ivImgBig'", ImageView.class);
    target.tvTitleBig = finder.findRequiredViewAsType(source, R.id.tv_title_big, "field 'tvTitleBig'", TextView.class);
    target.tvReadNumBig = finder.findRequiredViewAsType(source, R.id.tv_read_num_big, "field 'tvReadNumBig'", TextView.class);
    target.tvZanNumBig = finder.findRequiredViewAsType(source, R.id.tv_zan_num_big, "field 'tvZanNumBig'", TextView.class);
    target.llBig = finder.findRequiredViewAsType(source, R.id.ll_big, "field 'llBig'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tvTitle = null;
    target.tvSort = null;
    target.tvSortBig = null;
    target.tvReadNum = null;
    target.tvZanNum = null;
    target.line = null;
    target.rlSmall = null;
    target.ivImgBig = null;
    target.tvTitleBig = null;
    target.tvReadNumBig = null;
    target.tvZanNumBig = null;
    target.llBig = null;

    this.target = null;
  }
}
