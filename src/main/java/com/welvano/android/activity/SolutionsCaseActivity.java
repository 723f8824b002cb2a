package com.welvano.android.activity;

import android.os.Bundle;

/**
 * 案例（医生的解决方案）详情：按 "caseId" 取报告，显示诊断、用药、检查、手术建议，
 * 页面和 AnalysisActivity 相同（它按字符串 "id" 取）。
 */
public class SolutionsCaseActivity extends AnalysisActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, which reads the report id as the string extra "id". A
		// missing "caseId" becomes "0".
		getIntent().putExtra("id", String.valueOf(getIntent().getLongExtra("caseId", 0)));
		super.onCreate(savedInstanceState);
	}
}
