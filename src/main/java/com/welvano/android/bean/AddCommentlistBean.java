/*
 * Repeats BaseItem's code, message and servertime instead of extending it, and exposes its
 * CommentListBean payload only through getData and setData.
 */
package com.welvano.android.bean;

public class AddCommentlistBean {
	private CommentListBean data;
	public int code;
	public String message;
	public long servertime;
	public CommentListBean getData() {
		return data;
	}
	public void setData(CommentListBean data) {
		this.data = data;
	}

}
