/*
 * Tree node for a disease; each entry can hold nested children of the same type.
 */
package com.welvano.android.bean;

import java.util.List;

public class DiseaseChildBean	{
	
	public int id;
	public String name;
	public String href;
    public List<DiseaseChildBean> children;
}
