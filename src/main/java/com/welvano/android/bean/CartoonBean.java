/*
 * Serializable holder for one list of SearchCartoonBean items.
 */
package com.welvano.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐漫画
 */
public class CartoonBean implements Serializable {
	public List<SearchCartoonBean> list;
	
	
}
