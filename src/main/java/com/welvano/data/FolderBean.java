/*
 * Models a serializable folder listing. Data holds FolderItem entries and an iscontinue flag, and
 * each FolderItem nests a childlist of ChildFolder entries. The inner classes are non-static, so
 * serializing one also writes its enclosing instance, which works only because the outer class is
 * Serializable too.
 */
package com.welvano.data;

import java.io.Serializable;
import java.util.ArrayList;

public class FolderBean implements Serializable {

	public String msg;

	public String action;

	public int code;

	public Data data;

	public class Data implements Serializable {
		public ArrayList<FolderItem> list;
		public boolean iscontinue;

	}

	public class FolderItem implements Serializable {
		public long time;
		public String nickname;
		public String description;
		public int fmid;
		public int id;
		public String imageurl;
		public String name;
		public ArrayList<ChildFolder> childlist;

		@Override
		public String toString() {
			// Leaves out fmid. The childlist is printed through each ChildFolder's toString.
			return "FolderItem [description=" + description + ", id=" + id
					+ ", imageurl=" + imageurl + ", name=" + name
					+ ", nickname=" + nickname + ", time=" + time
					+ ", childlist=" + childlist + "]";
		}

	}

	public class ChildFolder implements Serializable {
		public int id;
		public boolean isfile;
		public int ishistory;
		public String name;
		public String orgimmg;
		public String smallimg;
		public String title;
		public int fmid;

		@Override
		public String toString() {
			// Prints neither ishistory nor fmid.
			return "ChildFolder [id=" + id + ", isfile=" + isfile + ", name="
					+ name + ", orgimmg=" + orgimmg + ", smallimg=" + smallimg
					+ ", title=" + title + "]";
		}

	}

}
