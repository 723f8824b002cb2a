/*
 * Extends ViewFlipper so that detaching from the window on Eclair and later swallows an
 * IllegalArgumentException and logs it as a warning. Either way, stopFlipping runs in finally.
 * Earlier versions detach unchanged.
 */
package com.welvano.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ViewFlipper;

public class FixedViewFlipper extends ViewFlipper {

	public FixedViewFlipper(Context context) {
		super(context);
	}

	public FixedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDetachedFromWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
			try {
				super.onDetachedFromWindow();
			} catch (IllegalArgumentException e) {
				Log.w("BabyLon", "Android project  issue 6191  workaround.");
			} finally {
				super.stopFlipping();
			}
		else
			super.onDetachedFromWindow();
	}
}
