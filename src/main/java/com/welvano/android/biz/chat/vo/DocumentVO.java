/*
 * Plain holder for one case entry, filled through setters. Only id, title, name, summary and
 * ucount can be read back here; did, img, team and type have setters only. Numbers default to 0
 * and the flag to false until set.
 */
package com.welvano.android.biz.chat.vo;

/**
 * 相似病例/收藏的病例（ask.similar、home.getmyfavoritelist 的一项）
 */
public class DocumentVO {
	private String id;
	private String title;
	private String did;
	private String name;
	private String summary;
	private String img;
	/** 受用人数 */
	private int ucount;
	/** 是否团队回复 */
	private boolean team;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getUcount() {
		return ucount;
	}

	public void setUcount(int ucount) {
		this.ucount = ucount;
	}

	public void setTeam(boolean team) {
		this.team = team;
	}

	public void setType(int type) {
		this.type = type;
	}
}
