/*
 * Comment record that orders itself by createtime.
 */
package com.welvano.android.bean;

public class CommentBean implements Comparable<CommentBean> {
	public long id;
	public long userid;
	public String userheadimageurl;
	public String username;
	public long createtime;
	public String text;
    public int ismine;

	// 按创建时间倒序排列
	@Override
	public int compareTo(CommentBean another) {
		// Example: this.createtime 100 and another's 200 gives 1, so this sorts after; equal times
		// give 0.
		return Long.valueOf(this.createtime) < Long.valueOf(another.createtime) ? 1
				: (this.createtime == another.createtime ? 0 : -1);
	}

}
