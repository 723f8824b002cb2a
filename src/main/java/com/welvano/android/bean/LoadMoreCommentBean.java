/*
 * One page of a comment list: isContinue reads iscontinue, and the rows are an ArrayList of
 * CommentListBean so they can be appended to comments already shown.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 评论列表的下一页; iscontinue tells whether more pages follow.
 */
public class LoadMoreCommentBean extends BaseItem {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private boolean iscontinue;
		private ArrayList<CommentListBean> datalist;

		public boolean isContinue() {
			return iscontinue;
		}

		public ArrayList<CommentListBean> getDatalist() {
			return datalist;
		}
	}
}
