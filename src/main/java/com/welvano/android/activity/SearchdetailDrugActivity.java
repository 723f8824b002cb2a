/*
 * Runs the disease search page against drug.search and returns results under drugName and drugId.
 */
package com.welvano.android.activity;

/**
 * 搜索药品：和搜索疾病同一个页面，接口为 drug.search，带回 "drugName" / "drugId"。
 */
public class SearchdetailDrugActivity extends SearchdetailDiseaseActivity {

	public SearchdetailDrugActivity() {
		action = "drug.search";
		nameKey = "drugName";
		idKey = "drugId";
	}
}
