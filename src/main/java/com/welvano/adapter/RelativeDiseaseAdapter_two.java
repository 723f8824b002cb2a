/*
 * Supplies LeftDeleteAdapter rows for plain strings. Each string is the row name, and the remark
 * is always null, which the base class shows as empty.
 */
package com.welvano.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 亲属基本信息页里的疫苗、保险，一行一个名称（没有备注），左滑删除。
 */
public class RelativeDiseaseAdapter_two extends LeftDeleteAdapter<String> {

	public RelativeDiseaseAdapter_two(Context context) {
		super(context, new ArrayList<String>());
	}

	@Override
	protected String name(String item) {
		return item;
	}

	@Override
	protected String remarks(String item) {
		return null;
	}
}
