/*
 * Holds one conversation entry: a who code, an image flag, text and two URLs.
 */
package com.welvano.data;

public class ConversationInfoBean {
	public int who;
	public boolean isImage;
	public String text;
	public String avatar;
	public String imageurl;

}
