/*
 * Wraps a single ProductDetail in its data field, holding score, price, stock left, exchange flag,
 * link, image and description. toString prints every one of these fields, which helps when logging
 * a parsed product.
 */
package com.welvano.android.bean;

/**
 * 产品详情解析 bean
 * 
 * 
 */
public class ProductDetailBean extends BaseItem {

	public class ProductDetail {
		public int score;
		public int id;
		public String name;
		public int price;
		public int type;
		
		public boolean isexchange;
		public int leftnum;
		public String href;
		public String imageurl;
		public String description;
		@Override
		public String toString() {
			return "ProductDetail [score=" + score + ", id=" + id + ", name="
					+ name + ", price=" + price + ", type=" + type
					+ ", isexchange=" + isexchange + ", leftnum=" + leftnum
					+ ", href=" + href + ", imageurl=" + imageurl
					+ ", description=" + description + "]";
		}
	}
	public ProductDetail data;

	

	
	
}
