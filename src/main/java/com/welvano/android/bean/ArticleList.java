/*
 * Paged response whose CommonArticleTotal holds iscontinue, currentcount, totalcount and a page of
 * CommonArticle items.
 */
package com.welvano.android.bean;

import java.util.List;

public class ArticleList extends BaseItem {
	public CommonArticleTotal data;
	
	
	public class CommonArticleTotal{
		public boolean iscontinue;
		public int currentcount;
		public int totalcount;
		public List<CommonArticle>  datalist; 
	}

}
