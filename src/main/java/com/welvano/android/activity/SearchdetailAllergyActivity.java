/*
 * Runs the disease search page against allergy.search, keeping the disease result keys.
 */
package com.welvano.android.activity;

/**
 * 搜索过敏原：和搜索疾病同一个页面，接口为 allergy.search，同样带回 "diseaseName" / "diseaseId"。
 */
public class SearchdetailAllergyActivity extends SearchdetailDiseaseActivity {

	public SearchdetailAllergyActivity() {
		action = "allergy.search";
	}
}
