/*
 * ActiveAndroid model for the DBDataItem table holding one person's display fields with follow
 * state, type, mpid and fromId, plus a clone that copies a record.
 */
package com.welvano.android.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 列表数据（关注医生/关注医院）
 */
@Table(name = "DBDataItem")
public class DBDataItem extends Model implements Cloneable {
	@Column(name = "DBDataItemId")
	public int id;
	@Column(name = "Name")
	public String name;
	@Column(name = "Imageurl")
	public String imageurl;
	@Column(name = "Hospitalname")
	public String hospitalname;
	@Column(name = "Specialty")
	public String specialty;
	@Column(name = "Isfollow")
	public int isfollow;
	@Column(name = "Type")
	public int type;// 1为医护图片 2为基层图片
	@Column(name = "Mpid")
	public long mpid;
	@Column(name = "FromId")
	public int fromId;

	public DBDataItem() {

	}

	/**
	 * super.clone() gives a shallow copy; null is returned after the trace is printed if
	 * CloneNotSupportedException is caught.
	 */
	@Override
	public DBDataItem clone() {
		DBDataItem Item = null;
		try {
			Item = (DBDataItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return Item;

	}

}
