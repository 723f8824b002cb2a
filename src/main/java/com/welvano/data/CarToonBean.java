/*
 * Holds action, message and a Data with an image list, id, title, summary, case id, two links and
 * a favorite flag.
 */
package com.welvano.data;

import java.util.ArrayList;

public class CarToonBean {
	public String action;
	public String msg;
	public Data data;

	public class Data {
		public ArrayList<String> imagelist;
		public int id;
		public String title;
		public String summary;
		public String imageurl;
		public long caseid;
		public String href;
		public String href1;
		public boolean isfavorite;

	}
}
