/*
 * data is the plain list of hot search words as strings.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 搜索热词.
 */
public class SearchBaseBean extends BaseItem {
	public List<String> data;
}
