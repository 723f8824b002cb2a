/*
 * Provides one shared focus listener that hides an EditText's hint while it has focus and restores
 * it afterwards.
 */
package com.welvano.android.utils;

import android.view.View;
import android.widget.EditText;

public class ControlAttribute {
	// 编译编译框的聚焦资料清除方式
	public static View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			final EditText txtSearch = ((EditText) v);
			String str;
			if (hasFocus) {
				str = txtSearch.getHint().toString();
				// The hint is parked in the view's tag, so the view needs a hint on focus and no
				// other use of its tag.
				txtSearch.setTag(str);
				txtSearch.setHint("");

			} else {
				str = txtSearch.getTag().toString();
				txtSearch.setHint(str);

			}

		}
	};

	
}
