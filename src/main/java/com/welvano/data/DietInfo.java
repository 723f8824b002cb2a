/*
 * Holds a name and a description string stored as discrip.
 */
package com.welvano.data;

public class DietInfo {
	
	public String discrip;
	public String name;

}
