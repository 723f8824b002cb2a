package com.welvano.android.listener;

/**
 * The callback used to indicate the zoom or fling gestures in progress
 */
public interface OnGestureListener
{
    /**
     * The user is currently dragging the view. Your implementation should
     * compute and apply a matrix transformation to the view to perform this
     * translation.
     * 
     * @param dx the raw distance in screen coordinates that the user has dragged
     *            the view
     * @param dy disntace along the Y axis moved.
     */
    public void onDrag(float dx, float dy);

    /**
     * The user is currently scaling the view. Your implementation should do
     * something analogous to
     * {@link Matrix#postScale(float, float, float, float)}.
     * 
     * @param scale the amount to scale by relative to the current scale
     * @param workingFocalX the x focal point of the scale in the image space
     * @param workingFocalY the y focal point of the scale in the image space
     */
    public void onScale(float scale, float workingFocalX, float workingFocalY);

    /**
     * The user has performed a fling gesture. Your implementation should
     * animate to the specified state using a {@link Scroller} instance.
     * 
     * @param startX the start x coordinate
     * @param startY the start y coordinate
     * @param velocityX the x axis fling velocity.
     * @param velocityY the y axis fling velocity.
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);
}
