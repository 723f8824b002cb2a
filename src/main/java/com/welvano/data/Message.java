/*
 * Flat comment record with long ids, flags for cover image and reply, and two long values, date
 * and now.
 */
package com.welvano.data;

/**
 * 一条评论消息（我发出的 / 回复我的）。
 */
public class Message {

	public long id;
	public String comment;
	public String nickname;
	public String subject;
	public long subjectid;
	public boolean iscoverimage;
	public boolean isreplay;
	public long date;
	public long now;
}
