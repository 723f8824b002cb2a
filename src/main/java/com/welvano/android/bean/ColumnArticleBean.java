/*
 * Response whose data pairs a ColumnAttention header (id, name, isfollow) with a
 * ColumnArticleTotal page of ColumnArticle items and its paging counts.
 */
package com.welvano.android.bean;

import java.util.List;

public class ColumnArticleBean extends BaseItem {
	
	public ColumnArticleBeanInfo data;
	
	public class ColumnArticleBeanInfo{
		
		public ColumnAttention columninfo;
		public ColumnArticleTotal list;
		
	}
	
	public class ColumnAttention{
		public long id;
		public String name;
		public int isfollow;
	}
	
	public class ColumnArticleTotal{
		public boolean iscontinue;
		public int currentcount;
		public int totalcount;
		public List<ColumnArticle>  datalist; 
		
	}

}
