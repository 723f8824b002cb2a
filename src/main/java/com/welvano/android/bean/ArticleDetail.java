/*
 * Article detail payload whose read, comment, favourite and digg counts are kept as strings, while
 * isdigg and isaddtofavorite are int flags.
 */
package com.welvano.android.bean;

public class ArticleDetail {
	public long id;
	public String title;
	// 文章简单说明
	public String description;
	// 文章中的封面照片字段
	public String imageurl;
	// 阅读数
	public String readcount;
	// 评论数
	public String commentcount;
	// 收藏数
	public String favouritecount;
	// 获取网页的点赞数
	public String diggcount;
	public String href;
	// 该文章是否有点赞
	public int isdigg;
	// 是否已添加至收藏
	public int isaddtofavorite;
	public long userId;
}
