/*
 * ActiveAndroid model for the DBArticle table holding article data, with every public field stored
 * in its annotated column. It adds a shallow clone and a toString that prints a subset of the
 * fields.
 */
package com.welvano.android.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "DBArticle")
public class DBArticle extends Model implements Cloneable,Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 文章Id
	 */
	@Column(name = "ArticleId")
	public long id;

	/**
	 * 评论数量
	 */
	@Column(name = "Commentcount")
	public String commentcount;

	/**
	 * 文章标题
	 */
	@Column(name = "Title")
	public String title;

	/**
	 * 描述
	 */
	@Column(name = "Description")
	public String description;

	/**
	 * href H5的外链
	 */
	@Column(name = "Hhref")
	public String href;

	/**
	 * 图片地址
	 */
	@Column(name = "Imageurl")
	public String imageurl;
	/**
	 * 排序字段
	 */
	@Column(name = "Sortindex")
	public int sortindex;
	/**
	 * 排序Id
	 */
	@Column(name = "Sortindexv4")
	public String sortindexv4;

	/**
	 * 微信公众号名称
	 */
	@Column(name = "Mpname")
	public String mpname;
	/**
	 * 阅读量
	 */
	@Column(name = "Readcount")
	public String readcount;

	/**
	 * 类别ID
	 */
	@Column(name = "CateId")
	public int cateid;
	
	@Column(name = "UserId")
	public long userId;
	
	@Column(name = "ArticleType")
	public int type;
	
	/**
	 * Makes a shallow copy through Object.clone, so primitives are copied and String fields share
	 * the same immutable instances. If CloneNotSupportedException is thrown, the stack trace is
	 * printed and null is returned, so callers get null rather than an exception.
	 */
	@Override
	public DBArticle clone() {
		DBArticle o = null;
		try {
			o = (DBArticle) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public String toString() {
		// Prints only userId, commentcount, description, href, id, imageurl, mpname, sortindex and
		// title, leaving the other columns out.
		return "DBArticle [userId=" + userId + ", commentcount=" + commentcount
				+ ", description=" + description + ", href=" + href + ", id="
				+ id + ", imageurl=" + imageurl + ", mpname=" + mpname
				+ ", sortindex=" + sortindex + ", title=" + title + "]";
	}


	
}
