/*
 * ActiveAndroid model for the AuthorDatalist table, one person per row, with a clone that copies a
 * record.
 */
package com.welvano.android.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 存储主编的基本信息
 */
@Table(name = "AuthorDatalist")
public class AuthorDatalist extends Model implements Cloneable {
	/**
	 * Stored under DatalistId, a column apart from the row id that Model keeps.
	 */
	@Column(name = "DatalistId")
	public int id;
	@Column(name = "Name")
	public String name;
	@Column(name = "Imageurl")
	public String imageurl;
	@Column(name = "Hospitalname")
	public String hospitalname;
	@Column(name = "Specialty")
	public String specialty;
	@Column(name = "Deptname")
	public String deptname;
	@Column(name = "Positionaltitle")
	public String positionaltitle;
	@Column(name = "Mpid")
	public int mpid;
	@Column(name = "Type")
	public int type;

	public AuthorDatalist() {

	}

	/**
	 * super.clone() makes a shallow copy; on CloneNotSupportedException the trace is printed and
	 * null is returned.
	 */
	@Override
	public AuthorDatalist clone() {
		AuthorDatalist datalist = null;
		try {
			datalist = (AuthorDatalist) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return datalist;

	}
}
