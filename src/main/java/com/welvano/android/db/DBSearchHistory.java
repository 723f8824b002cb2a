/*
 * ActiveAndroid model for the DBSearchHistory table, holding one search term per row with an id
 * and a user id.
 */
package com.welvano.android.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="DBSearchHistory")
public class DBSearchHistory extends Model {
	
	@Column(name="SearchId")
	public int searchId;
	
	@Column(name="Name")
	public String name;
	
	@Column(name="UserId")
	public long userId;

	public DBSearchHistory(String name){
		this.name=name;
	}
	/**
	 * ActiveAndroid needs this no-argument constructor to build the rows it loads.
	 */
	public DBSearchHistory(){}
}
