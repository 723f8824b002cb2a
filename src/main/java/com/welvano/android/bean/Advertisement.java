package com.welvano.android.bean;

/**
 * 广告banner
 */
public class Advertisement {

	public String imageurl;//图片路径
	public String type;//广告类型
	public long id;
	public Detail details;

	/**
	 * Which fields are filled depends on the advertisement type.
	 */
	public class Detail {//根据广告类型不同有不同的字段
		public long id;//医生或栏目或文章或外链ID
		public String url;//外链的web地址
		public String title;//文章的标题
	}

}
