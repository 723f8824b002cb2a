/*
 * Disease node with a link, an issubsripted flag and nested child diseases.
 */
package com.welvano.android.bean;

import java.util.List;

public class DiseasesEncyclopedDisease {
	public int id;
	public String href;
	public String name;
	public int issubsripted;
	public List<DiseasesEncyclopedDisease> children;

}
