/*
 * RadioGroup with no added behaviour; it has only the layout-inflation constructor, so it is
 * created from XML.
 */
package com.welvano.android.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 分段选择（两个或几个并排的 RadioButton），选中切换与 RadioGroup 相同
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
