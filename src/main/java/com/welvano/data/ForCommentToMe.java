/*
 * Holds one reply notification as five public strings: logo URL, their name, reply date, my name
 * and reply content. Each field also has a getter and setter pair that reads or writes it
 * directly, and because the fields are public, callers can skip the accessors entirely.
 */
package com.welvano.data;

public class ForCommentToMe {
	// 谁[是什么时候]回复的,回复的时间,是谁转发过来的,转发过来的时间
	public String logo_url;
	public String theirName;
	public String replyDate;
	public String myName;
	public String replyContent;

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getTheirName() {
		return theirName;
	}

	public void setTheirName(String theirName) {
		this.theirName = theirName;
	}

	public String getMyName() {
		return myName;
	}

	public void setMyName(String myName) {
		this.myName = myName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

}
