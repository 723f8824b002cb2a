/*
 * Holds a type and an id, both kept as strings.
 */
package com.welvano.data;

public class BaiDuPushBean {

	public String type;
	public String id;

}
