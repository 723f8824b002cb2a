/*
 * Wraps the platform Switch behind SetOnChangedListener and setCheck, adapting one
 * OnChangedListener onto the standard checked-change callback. Because setChecked fires that
 * callback, changes made through setCheck reach the listener just as user swipes do.
 */
package com.welvano.android.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * 滑动开关。setCheck 和用户滑动都会通知 OnChangedListener。
 */
public class SlipButton extends Switch {

	/**
	 * Receives the new checked state after each change.
	 */
	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * null 取消监听
	 */
	public void SetOnChangedListener(final OnChangedListener listener) {
		// Passing null removes the current callback instead of wrapping null.
		if (listener == null) {
			setOnCheckedChangeListener(null);
			return;
		}
		setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.OnChanged(isChecked);
			}
		});
	}

	/**
	 * Same as setChecked, so the listener fires only if the state actually changes.
	 */
	public void setCheck(boolean check) {
		setChecked(check);
	}
}
