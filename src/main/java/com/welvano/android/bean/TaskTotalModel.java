/*
 * Read-only holder: every field is private and exposed only through a getter, so callers cannot
 * change a loaded instance. The price is an int, and its unit is kept apart in priceunit.
 */
package com.welvano.android.bean;

/**
 * 已购漫画系列: name, cover, chapter count and price.
 */
public class TaskTotalModel {

	private String name;
	private String basecoverimage;
	private int totalnumber;
	private int price;
	private String priceunit;
	private int exchangescore;

	public String getName() {
		return name;
	}

	public String getBasecoverimage() {
		return basecoverimage;
	}

	public int getTotalnumber() {
		return totalnumber;
	}

	public int getPrice() {
		return price;
	}

	public String getPriceunit() {
		return priceunit;
	}

	public int getExchangescore() {
		return exchangescore;
	}
}
