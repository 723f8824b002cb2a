package com.welvano.android.bean;

/**
 * Grid entry for a disease topic screen.
 */
public class DiseaseTopicGrideTool	{

	public int type;
	/** 标签id */
	public String key;
	/** title */
	public String title;
	/** icon */
	public String icon;
	/** 角标 */
	public String cornormark;
	/** 小提示 */
	public String tooltip;
	/** 子标签id */
	public long id;
}
