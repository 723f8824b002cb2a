/*
 * ActiveAndroid model for the DBSubscribeCate table, holding one category id and name per row.
 */
package com.welvano.android.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="DBSubscribeCate")
public class DBSubscribeCate extends Model {
	/**
	 * 分类cateid
	 */
	@Column(name = "Cateid")
	public int id;
	/**
	 * 分类名称
	 */
	@Column(name = "Name")
	public String name;
}
