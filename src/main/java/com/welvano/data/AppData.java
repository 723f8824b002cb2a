/*
 * Holds a list of Results, each carrying only a version string.
 */
package com.welvano.data;

import java.util.ArrayList;

public class AppData {
	public ArrayList<Results> results;
	
	public class Results{
		public String version;
	}
}
