/*
 * Fills the seven view fields of a doctor-rank row holder from a layout, and later clears them.
 * The constructor resolves each field by resource id through the Finder. unbind nulls those same
 * fields and drops the target, so each binding can be unbound only once.
 */
package com.welvano.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welvano.android.R;
import com.welvano.android.view.CircularImage;

public class DoctorRankAdapter$ViewHolder_ViewBinding<T extends DoctorRankAdapter.ViewHolder> implements Unbinder {

    protected T target;

    public DoctorRankAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong class fails here, and the
        // quoted field name is the label used in that failure.
        target.tv_num = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.iv_img = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", CircularImage.class);
        target.iv_v = finder.findRequiredViewAsType(source, R.id.iv_v, "field 'iv_v'", ImageView.class);
        target.iv_follow = finder.findRequiredViewAsType(source, R.id.iv_follow, "field 'iv_follow'", ImageView.class);
        target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_depart = finder.findRequiredViewAsType(source, R.id.tv_depart, "field 'tv_depart'", TextView.class);
        target.tv_Info = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_Info'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_num = null;
        target.iv_img = null;
        target.iv_v = null;
        target.iv_follow = null;
        target.tv_name = null;
        target.tv_depart = null;
        target.tv_Info = null;

        this.target = null;
    }
}
