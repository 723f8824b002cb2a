/*
 * Feed item with type data, text, a creation time, several image URLs and a link.
 */
package com.welvano.android.bean;

import java.util.List;

public class DiscoveryDynamic {

	public long id;
	public int type;
	public long topicid;
	public String typename;
	public String typeicon;
	public String title;
	public String content;
	public long createtime;
	public List<String> imageurl;
	public String href;
	public String readcount;
	
}
