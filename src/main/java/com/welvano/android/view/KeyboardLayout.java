/*
 * Infers soft-keyboard visibility from layout bottoms. The first layout's bottom is taken as the
 * keyboard-free height, and mHeight then keeps the largest bottom seen. A smaller bottom reports
 * SHOW (-3) and sets mHasKeybord. A later layout back at mHeight reports HIDE (-2). INIT (-1) is
 * reported only on the first layout, so a listener set after that never receives it.
 */
package com.welvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能察觉软键盘弹出/收起的根布局: 窗口因键盘调整大小时, 高度变小记为弹出(-3), 恢复记为收起(-2)。
 */
public class KeyboardLayout extends RelativeLayout {
	private static final byte KEYBOARD_STATE_SHOW = -3;
	private static final byte KEYBOARD_STATE_HIDE = -2;
	private static final byte KEYBOARD_STATE_INIT = -1;

	private boolean mHasInit;
	private boolean mHasKeybord;
	private int mHeight;
	private onKybdsChangeListener mListener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置键盘状态监听
	 */
	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mHasInit) {
			// 第一次布局的高度为没有键盘时的高度
			mHasInit = true;
			mHeight = b;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
			}
		} else {
			mHeight = mHeight < b ? b : mHeight;
		}
		// SHOW fires on every layout while the bottom stays below mHeight, not just once. E.g.
		// with mHeight 1920 and repeated layouts at b 1200, each one reports -3.
		if (mHasInit && mHeight > b) {
			mHasKeybord = true;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
			}
		}
		if (mHasInit && mHasKeybord && mHeight == b) {
			mHasKeybord = false;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
			}
		}
	}

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}
}
