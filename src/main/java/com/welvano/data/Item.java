/*
 * A bag of public fields for one list entry. It implements Serializable with a fixed
 * serialVersionUID, so an instance keeps one serialized form while these fields are unchanged.
 */
package com.welvano.data;

import java.io.Serializable;

/**
 * 旧版列表里的一条内容（文章、栏目、频道、消息等共用），可整条放进 Intent。
 */
public class Item implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String title;
	public String imgurl;
	public String href;
	public String summary;
	public int type;
	public long date;
	public boolean isfavorite;
	public boolean isleaf;// 是否为叶节点
	public boolean issub;// 是否有子类
	public int subCount;
	public int flag;
	public int catename;
	public int comments;
	public long sortindex;
}
