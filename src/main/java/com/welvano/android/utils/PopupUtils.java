/*
 * Creates and shows PopupWindows anchored at the bottom of a parent view's window, and returns
 * them for later dismissal. The variants differ in size, animation, focus and whether an outside
 * touch closes them.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.welvano.android.R;

public class PopupUtils {

	
	public static PopupWindow showUp(Context context,View view,View parent){
		// Full width and content height, placed at offset (0,0).
		return PopupWindow(context, view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, parent, new Point(0, 0));
	}
	private static PopupWindow PopupWindow(Context context,View view,int width,int heidht,View parent,Point point){
		PopupWindow mPopuwindow=new PopupWindow(view, width, heidht);
		mPopuwindow.setAnimationStyle(R.style.dialogAnimation);//设置动画
		// Neither outside-touchable nor focusable, so this popup stays open until the caller
		// dismisses it.
		mPopuwindow.setOutsideTouchable(false);//设置false,点击不消失
		mPopuwindow.setFocusable(false);
		mPopuwindow.showAtLocation(parent,Gravity.BOTTOM, point.x, point.y);
		return mPopuwindow;
	}
	public static PopupWindow showFont(Context context,View view,View parent){
		PopupWindow mPopuwindow=new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// PopupWindow reacts to outside touches only when it has a background, so an empty
		// drawable is set.
		mPopuwindow.setBackgroundDrawable(new BitmapDrawable()); 
		mPopuwindow.setOutsideTouchable(true);//设置true,点击外部消失
		mPopuwindow.setFocusable(false);
		// For a parent 200 wide and 80 high, the offset is (-100, 80).
		mPopuwindow.showAtLocation(parent, Gravity.BOTTOM, 0-parent.getWidth()/2, parent.getHeight());
		return mPopuwindow;
	}
	public static PopupWindow showViewForButtom(Context context,View view,View parent){
		PopupWindow mPopuwindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopuwindow.setBackgroundDrawable(new BitmapDrawable()); 
		mPopuwindow.setAnimationStyle(R.style.dialogAnimation);//设置动画
		mPopuwindow.setOutsideTouchable(true);//设置true,点击外部消失
		// Focusable, so the popup receives key input such as Back.
		mPopuwindow.setFocusable(true);
		mPopuwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return mPopuwindow;
	}
}
