/*
 * Lets ButterKnife bind a doctor-rank row holder: bind builds a binding that fills the holder's
 * view fields and is returned as its Unbinder.
 */
package com.welvano.android.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoctorRankAdapter$ViewHolder_ViewBinder implements ViewBinder<DoctorRankAdapter.ViewHolder> {

    @Override
    public Unbinder bind(Finder finder, DoctorRankAdapter.ViewHolder target, Object source) {
        return new DoctorRankAdapter$ViewHolder_ViewBinding<>(target, finder, source);
    }
}
