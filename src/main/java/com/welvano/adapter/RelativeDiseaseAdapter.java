/*
 * Supplies LeftDeleteAdapter rows for hereditary diseases, with the disease name as the row name
 * and the family member's name as the remark. It starts empty until setData.
 */
package com.welvano.adapter;

import android.content.Context;

import com.welvano.data.MyInfo;

import java.util.ArrayList;

/**
 * 亲属基本信息页里的遗传病史，一行一种疾病，左滑删除。
 */
public class RelativeDiseaseAdapter extends LeftDeleteAdapter<MyInfo.NowList> {

	public RelativeDiseaseAdapter(Context context) {
		super(context, new ArrayList<MyInfo.NowList>());
	}

	@Override
	protected String name(MyInfo.NowList disease) {
		return disease.diseasename;
	}

	/** 备注一栏显示是哪位家人 */
	@Override
	protected String remarks(MyInfo.NowList disease) {
		return disease.familymembername;
	}
}
