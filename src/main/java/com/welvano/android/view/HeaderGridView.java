/*
 * Same as GridViewWithHeaderAndFooter, keeping only its constructor that takes layout attributes.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以加表头的GridView(表头占整行), 与GridViewWithHeaderAndFooter相同。
 */
public class HeaderGridView extends GridViewWithHeaderAndFooter {

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
