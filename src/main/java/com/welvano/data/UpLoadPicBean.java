/*
 * Upload response: a code and data wrapping the saveurl string of the stored image.
 */
package com.welvano.data;

/**
 * 上传图片的返回：保存后的地址。
 */
public class UpLoadPicBean {

	public int code;
	public Data data;

	public class Data {
		public String saveurl;
	}
}
