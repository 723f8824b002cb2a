/*
 * Serializable tag holding an int id and a title, a checked state, and three drawable resource ids
 * for its background and its left and right icons, all reached through getters and setters.
 */
package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 标签
 */
public class Tag implements Serializable {

	/**
	 * Keeping this value fixed lets tags serialized earlier still deserialize after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	private int id;
	private String title;
	private boolean isChecked;
	private int backgroundResId;
	private int leftDrawableResId;
	private int rightDrawableResId;

	public Tag() {
	}

	/**
	 * Leaves isChecked false and the three resource ids at 0 until they are set.
	 */
	public Tag(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int paramInt) {
		this.backgroundResId = paramInt;
	}

	public void setChecked(boolean paramBoolean) {
		this.isChecked = paramBoolean;
	}

	public void setId(int paramInt) {
		this.id = paramInt;
	}

	public void setLeftDrawableResId(int paramInt) {
		this.leftDrawableResId = paramInt;
	}

	public void setRightDrawableResId(int paramInt) {
		this.rightDrawableResId = paramInt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
