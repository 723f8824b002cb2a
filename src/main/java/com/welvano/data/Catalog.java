/*
 * Holds one catalog node: id, name, icon, sort order and two flags.
 */
package com.welvano.data;

public class Catalog {
	
	public long id;
	public String name;
	public String icon;
	public int sort;
	public boolean isleaf;
	public boolean issub;
	

}
