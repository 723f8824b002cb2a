/*
 * Models a serializable picture listing. Data holds GetFolderPictureItem entries alongside a time,
 * an fmid and a nickname. Each item carries an id, a file flag, a name, two image fields and a
 * title, and its toString prints all six.
 */
package com.welvano.data;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFolderPictureBean implements Serializable {

	public String msg;

	public String action;

	public int code;
	public Data data;

	public class Data implements Serializable {
		public ArrayList<GetFolderPictureItem> list;
		public long time;
		public int fmid;
		public String nickname;
	}

	public class GetFolderPictureItem implements Serializable {

		public int id;
		public boolean isfile;
		public String name;
		public String orgimmg;
		public String smallimg;
		public String title;

		@Override
		public String toString() {
			return "GetFolderPictureItem [id=" + id + ", isfile=" + isfile
					+ ", name=" + name + ", orgimmg=" + orgimmg
					+ ", smallimg=" + smallimg + ", title=" + title + "]";
		}

	}

}
