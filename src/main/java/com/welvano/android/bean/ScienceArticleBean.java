/*
 * Only the inner Datalist holds fields; the outer class has none.
 */
package com.welvano.android.bean;

/**
 * 科普文章列表项.
 */
public class ScienceArticleBean {

	public class Datalist {
		public String title;
		public String authorname;
		public String authorimgurl;
		public String mporgname;
		public String cmsimgurl;
		public String categoryname;
	}
}
