/*
 * Holds one category with id, name, sort and nullable Boolean isleaf and issub flags.
 */
package com.welvano.data;

public class Cateitem {
	
	public int id;
	public String name;
	public int sort;
	public Boolean isleaf;
	public Boolean issub;

}
