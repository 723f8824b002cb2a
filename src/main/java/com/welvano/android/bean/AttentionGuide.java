/*
 * Holds a title text and a list of Guide items, each with an image path, a default-checked flag
 * and a caption.
 */
package com.welvano.android.bean;

import java.util.List;

public class AttentionGuide {
	
	public String title; //标题文本
	public List<Guide>  list;
	
	public class Guide{
		public String imagepath;  //未选中、选中的图片路径
		public boolean ischecked;  //是否默认选中
		public String title;  //说明
	}
}
