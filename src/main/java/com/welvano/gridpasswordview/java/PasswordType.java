package com.welvano.gridpasswordview.java;

/**
 * 密码类型.
 * {@code NUMBER} 为数字面板; {@code TEXT} 为文字可见面板; {@code TEXTVISIBLE} 为文字不可见面板.
 * 可以设置{@code GridPasswordView} 的属性来改变.
 * @see GridPasswordView#setPasswordType(PasswordType)
 */
public enum PasswordType {

	// 数字面板
	NUMBER,
	// 文字可见面板
	TEXT,
	// 文字不可见面板
	TEXTVISIBLE,
	/**
	 * Fourth constant with ordinal 3, so anything keyed on ordinals must account for it as well.
	 */
	TEXTWEB
	
	
}
