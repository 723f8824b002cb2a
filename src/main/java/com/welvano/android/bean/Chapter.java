/*
 * Serializable chapter record with cover, title, text, zip path, image list, needpay and two
 * boolean state flags.
 */
package com.welvano.android.bean;

import java.io.Serializable;

public class Chapter implements Serializable {
	public String coverimageurl;
	public String title;
	public String fewwords;
	public int id;
	public String zippath;
	public String[] imagelist;
	public int needpay;

	//是否选中只是本地使用的（item颜色选中）
	public boolean ischecked;
	public boolean isitemopen;
}
