/*
 * Top level of the disease hierarchy, holding its second-level entries.
 */
package com.welvano.android.bean;

import java.util.List;

public class DiseasesEncyclopedBean {
	
	public int firstId;
	public String firstName;
	public List<DiseaseSecondBean> first_child_list;

}
