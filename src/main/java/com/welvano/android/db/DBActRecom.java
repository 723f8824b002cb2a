/*
 * ActiveAndroid model for the DBActRecom table, one record per row, with each public field stored
 * in the column named by its annotation; the class is Serializable, so instances can be
 * serialized.
 */
package com.welvano.android.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "DBActRecom")
public class DBActRecom extends Model implements Serializable{
	/**
	 * 活动Id
	 */
	@Column(name = "Actid")
	 public  long id;
	 
	@Column(name = "UserId")
	public long userId;
	/**
	 * 标题
	 */
	@Column(name = "Title")
	public String title;

	/**
	 * URL
	 */
	@Column(name = "Url")
	public String url;

	/**
	 * 图片
	 */
	@Column(name = "Imageurl")
	public String imageurl;

	/**
	 * 文章列表
	 */
	@Column(name = "Articlelist")
	public String articlelist;
	
	/**
	 * 类型
	 */
	@Column(name = "Type")
	public int type;
	
	/**
	 * A fixed version number keeps previously serialized instances readable after compatible
	 * changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

}
