/*
 * Plain option holding a display name and its description text, discrip.
 */
package com.welvano.data;

/**
 * 选择页的一个选项：名称和说明。
 */
public class SportInfo {

	public String name;
	public String discrip;
}
