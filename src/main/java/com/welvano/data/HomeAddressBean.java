/*
 * Holds action, code, message and a Data with an isncds flag, house number and community name.
 */
package com.welvano.data;

public class HomeAddressBean {
	public String action;
	public int code;
	public String msg;
	public Data data;
    public class Data {
    	public boolean isncds;
    	public String housenumber;
    	public String communityname;
		
	}


}
