/*
 * Holds a disease name and a detail string.
 */
package com.welvano.data;

public class DiseaseBean {
	public String detail;
	public String name;

}
