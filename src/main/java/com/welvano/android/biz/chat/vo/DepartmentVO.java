/*
 * Plain holder for one department's id and name; both stay null until their setters are called.
 */
package com.welvano.android.biz.chat.vo;

/**
 * 科室（ask.getdeptlist 的一项）
 */
public class DepartmentVO {
	private String deparmentId;
	private String name;

	public String getDeparmentId() {
		return deparmentId;
	}

	public void setDeparmentId(String deparmentId) {
		this.deparmentId = deparmentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
