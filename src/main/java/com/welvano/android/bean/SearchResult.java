package com.welvano.android.bean;

/**
 * 搜索结果: articles and doctors; mppos 1 puts the doctors first.
 */
public class SearchResult extends BaseItem {

	public class Data {
		public int mppos;
		/**
		 * Both lists reuse the Data classes of SearchArticleList and SearchDoctorList.
		 */
		public SearchArticleList.Data articlelist;
		public SearchDoctorList.Data mplist;
	}

	public Data data;
}
