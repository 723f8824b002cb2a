/*
 * Supplies LeftDeleteAdapter rows for allergy entries, with allergyname as the row name and
 * allergyremarks as the remark, reading the caller's list directly.
 */
package com.welvano.adapter;

import android.content.Context;

import com.welvano.data.AllergyBean;

import java.util.List;

/**
 * 亲属的过敏原，一行一条（名称和备注），左滑删除。
 */
public class AddAlleryAdapter extends LeftDeleteAdapter<AllergyBean.ChildBean> {

	public AddAlleryAdapter(Context context, List<AllergyBean.ChildBean> data) {
		super(context, data);
	}

	@Override
	protected String name(AllergyBean.ChildBean bean) {
		return bean.allergyname;
	}

	@Override
	protected String remarks(AllergyBean.ChildBean bean) {
		return bean.allergyremarks;
	}
}
