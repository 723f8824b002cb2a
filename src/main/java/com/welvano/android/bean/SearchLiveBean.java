package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 搜索结果: one live stream; livestatus -1 is a replay.
 */
public class SearchLiveBean implements Serializable {
	public int id;
	public String imageurl;
	/**
	 * Only -1 has a meaning given here; compare against it exactly.
	 */
	public int livestatus;
}
