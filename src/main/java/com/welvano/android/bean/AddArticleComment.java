/*
 * Holds the result of adding a comment: the status fields plus Data with integral count, score, a
 * popup value and the new CommentListBean.
 */
package com.welvano.android.bean;

public class AddArticleComment {
	public int code;
	public String message;
	public long servertime;
	public Data data;

	public class Data{
		public int integralcount;
		public int score;
		public int popup;
		public CommentListBean comment;

	}


}
