/*
 * Holds only a message string and an integer code.
 */
package com.welvano.data;

public class CollectBean {

	public String msg;

	public int code;

}
