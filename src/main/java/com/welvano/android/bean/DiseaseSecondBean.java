/*
 * Second level of the disease hierarchy, holding its third-level entries.
 */
package com.welvano.android.bean;

import java.util.List;

public class DiseaseSecondBean {

	public int secondId;
	public String secondName;
	public List<DiseaseThirdBean> thirdlist;
	
}
