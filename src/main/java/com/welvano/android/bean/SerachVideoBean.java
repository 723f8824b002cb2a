/*
 * A page of video search results. Data and Datalist implement Serializable along with the outer
 * class, so the whole page can be serialized. commentcount is a string and needs parsing before
 * any arithmetic.
 */
package com.welvano.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索视频: one page of video results.
 */
public class SerachVideoBean extends BaseItem implements Serializable {
	public Data data;

	public class Data implements Serializable {
		public boolean iscontinue;
		public List<Datalist> datalist;
	}

	public class Datalist implements Serializable {
		public long id;
		public String title;
		public String imageurl;
		public String videourl;
		public String commentcount;
		public String mpname;
		public String mpimageurl;
		public String mpdeptname;
		public ShareInfo shareinfo;
	}
}
