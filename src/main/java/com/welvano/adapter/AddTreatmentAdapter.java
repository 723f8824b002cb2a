/*
 * Supplies LeftDeleteAdapter rows for treatment entries, with treatmentname as the row name and
 * treatmentremarks as the remark.
 */
package com.welvano.adapter;

import android.content.Context;

import com.welvano.data.TreatmentBean;

import java.util.ArrayList;

/**
 * 亲属的治疗或手术记录，一行一条，左滑删除（和 DrugListAdapter 同一行布局）。
 */
public class AddTreatmentAdapter extends LeftDeleteAdapter<TreatmentBean.TreatmentItem> {

	/**
	 * Starts from an empty list, so the list shows no rows until setData supplies one.
	 */
	public AddTreatmentAdapter(Context context) {
		super(context, new ArrayList<TreatmentBean.TreatmentItem>());
	}

	@Override
	protected String name(TreatmentBean.TreatmentItem item) {
		return item.treatmentname;
	}

	@Override
	protected String remarks(TreatmentBean.TreatmentItem item) {
		return item.treatmentremarks;
	}
}
