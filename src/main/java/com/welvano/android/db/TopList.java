/*
 * Serializable ActiveAndroid model for the TopList table with a single Name column.
 */
package com.welvano.android.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name="TopList")
public class TopList extends Model  implements Serializable{

	@Column(name = "Name")
	public String name;
}
