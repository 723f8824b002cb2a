/*
 * A serializable pair of a folder name and its image list. The setter stores the list reference as
 * given, without copying it.
 */
package com.welvano.android.models;

import java.io.Serializable;
import java.util.List;

/**
 * 相册: the images of one picture folder.
 */
public class Bucket implements Serializable {

	private String bucketName;
	private List<Images> images;

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}
}
