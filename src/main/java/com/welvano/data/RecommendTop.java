/*
 * Serializable with a fixed serialVersionUID, so a whole instance can be put into an Intent or
 * Bundle.
 */
package com.welvano.data;

import java.io.Serializable;

/**
 * 推荐位的一条内容（漫画等），整条传给内容页。
 */
public class RecommendTop implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String title;
	public String imgurl;
	public String summary;
	public String href;
}
