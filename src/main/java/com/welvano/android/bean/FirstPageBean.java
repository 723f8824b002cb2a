/*
 * Extends BaseItem with a list of DoctorAndDisease items as its data.
 */
package com.welvano.android.bean;

import java.util.List;

public class FirstPageBean extends BaseItem{
    public List<DoctorAndDisease> data;
}
