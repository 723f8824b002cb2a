package com.welvano.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 相册: the images of one picture folder.
 */
public class Bucket implements Serializable {

	private List<Images> images;

	public List<Images> getImages() {
		return images;
	}
}
