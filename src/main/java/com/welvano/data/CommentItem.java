/*
 * A serializable comment with author, text, digg count and times. Its replylist of nested
 * CommentItem replies starts empty rather than null.
 */
package com.welvano.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentItem implements Serializable {
	private static final long serialVersionUID = 3027083771681929174L;
	public long id;
	public long commentid;
	public String nickname;
	public String comment;
	public String avatar;
	public long createtime;
	public String tonickname;
	public int diggcount;
	public Boolean isdigged;
	public long now;
	public ArrayList<CommentItem> replylist = new ArrayList<CommentItem>();
}
