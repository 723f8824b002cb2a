package com.welvano.android.bean;

/**
 * 图片上传结果: the server path of the uploaded picture.
 */
public class PictureBean extends BaseItem {
	public Data data;

	public class Data {
		/**
		 * A path on the server, not a local file path.
		 */
		public String path;
	}
}
