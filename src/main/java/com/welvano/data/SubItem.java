/*
 * Stores the department and carousel lists handed in through its two setters, keeping the caller's
 * list references rather than copies.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 订阅页的数据：科室列表和轮播图。
 */
public class SubItem {

	private ArrayList<Departments> departments;
	private ArrayList<Carousel> carousels;

	public void setDepartments(ArrayList<Departments> departments) {
		this.departments = departments;
	}

	public void setCarousels(ArrayList<Carousel> carousels) {
		this.carousels = carousels;
	}
}
