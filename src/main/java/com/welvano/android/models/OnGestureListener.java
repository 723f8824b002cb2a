/*
 * Callbacks for drag offsets, fling velocities, and a scale factor around a focal point.
 */
package com.welvano.android.models;

public interface OnGestureListener {
	
	void onDrag(float delteX, float deltaY);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float fx, float fy);
}
