/*
 * One-method callback; doClick takes no arguments and returns nothing.
 */
package com.welvano.android.utils;

public interface OnChangeListener {
	/**
	 * 点击完成的时候调用
	 */
   public void doClick();
}
