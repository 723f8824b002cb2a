/*
 * Serializable ActiveAndroid model for the DataList table with a single Name column.
 */
package com.welvano.android.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name="DataList")
public class DataList extends Model  implements Serializable{

	@Column(name = "Name")
	public String name;
}
