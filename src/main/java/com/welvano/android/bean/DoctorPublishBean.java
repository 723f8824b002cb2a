/*
 * Response model for a paged list of articles published by a doctor.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

public class DoctorPublishBean extends BaseItem {

	public Data data;

	public class Data {
		public int totalcount;
		public int currentcount;
		public boolean iscontinue;
		public ArrayList<DoctorPublish> datalist;
	}

	/**
	 * Counts are kept as strings. isdigg and isaddtofavorite are int flags, and createtime is a
	 * long.
	 */
	public class DoctorPublish {
		public long id;
		public int articletype;
		public String title;
		public String description;
		public String diggcount;
		public String commentcount;
		public String readcount;
		public String favoritecount;
		public String sharecount;
		public int isdigg;
		public int isaddtofavorite;
		public long createtime;
		public String href;
	}

}
