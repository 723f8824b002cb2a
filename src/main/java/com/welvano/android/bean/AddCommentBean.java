/*
 * Response model for adding a comment: an integer score and a CommentBean.
 */
package com.welvano.android.bean;

public class AddCommentBean extends BaseItem{
	public Data data;
	
	public class Data	{
		public int score;
		public CommentBean comment;
	}
}
