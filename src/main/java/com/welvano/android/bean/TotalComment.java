/*
 * Wraps a list of comments in data, with current and total counts and a continuation flag.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 精选文章 发现页面 评论列表
 * 
 * 
 */
public class TotalComment extends BaseItem {

	public class Data {

		public int currentcount;

		public List<CommentBean> datalist;


		public int totalcount;

		public boolean iscontinue;
	}

	public Data data;

}
