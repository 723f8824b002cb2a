/*
 * Declares its own code and message instead of extending BaseItem. Its data holds the categories
 * and a disease list with an allsubscripted value.
 */
package com.welvano.android.bean;

import java.util.List;

public class DiseasesSubscribeBean {

	public int code;
	public String message;
	public DiseasesEncyclopedTotal data;

	public class DiseasesEncyclopedTotal {
		public List<DiseasesEncyclopedCate> catelist;
		public DiseaseListBean diseaselist;

	}

	public class DiseaseListBean {
		public int allsubscripted;
		public List<DiseasesEncyclopedDisease> list;
	}

}
