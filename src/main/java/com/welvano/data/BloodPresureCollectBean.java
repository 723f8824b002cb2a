/*
 * Adds to BaseItem's fields a Blood payload holding a tips string.
 */
package com.welvano.data;

public class BloodPresureCollectBean extends BaseItem {
	
	public Blood data;
	
	public class Blood {
		public String tips;
	}

}
