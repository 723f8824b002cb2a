/*
 * Holds a Cateitem list and a count that starts at 2 until overwritten.
 */
package com.welvano.data;

import java.util.ArrayList;

public class CateListitem {
	public int count=2;
	public ArrayList<Cateitem> list;
}
