package com.welvano.android.bean;

/**
 * 评论: one comment of an article, video or topic. isdigg is 1 when the user has liked it, ismine
 * 1 when the user wrote it. popup and integralcount come with a newly added comment: popup 1 means
 * integralcount points were awarded.
 */
public class CommentListBean {

	private long id;
	private String text;
	private String username;
	private String userheadimageurl;
	/**
	 * Kept as text, so setDiggcount replaces the whole shown value.
	 */
	private String diggcount;
	/**
	 * Only isdigg and diggcount have setters, so a like can change locally without reloading.
	 */
	private int isdigg;
	private int ismine;

	/**
	 * Public with no getters, unlike the fields above; 0 when absent.
	 */
	public int popup;
	public int integralcount;

	public long getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getUsername() {
		return username;
	}

	public String getUserheadimageurl() {
		return userheadimageurl;
	}

	public String getDiggcount() {
		return diggcount;
	}

	public void setDiggcount(String diggcount) {
		this.diggcount = diggcount;
	}

	public int getIsdigg() {
		return isdigg;
	}

	public void setIsdigg(int isdigg) {
		this.isdigg = isdigg;
	}

	public int getIsmine() {
		return ismine;
	}
}
