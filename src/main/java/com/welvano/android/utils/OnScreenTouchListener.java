/*
 * Callback with one method that receives the vertical position of a single tap.
 */
package com.welvano.android.utils;

/**
 * 漫画阅读页的单击：y 为点击位置的纵坐标
 */
public interface OnScreenTouchListener {

    void onSingleTouch(float y);
}
