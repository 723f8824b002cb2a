/*
 * Models an update check response whose Data gives a version, an isupgrade flag, a url and a
 * description. Both classes override toString. The outer one embeds Data's text through
 * concatenation, so it prints null when data is absent.
 */
package com.welvano.data;

public class ForcedUpdateBean {
	public String action;
	public int code;
	public String msg;
	public Data data;

	public class Data {
		public String version;
		public boolean isupgrade;
		public String url;
		public String description;

		@Override
		public String toString() {
			return "Data [description=" + description + ", isupgrade="
					+ isupgrade + ", url=" + url + ", version=" + version + "]";
		}

	}

	@Override
	public String toString() {
		return "ForcedUpdateBean [action=" + action + ", code=" + code
				+ ", data=" + data + ", msg=" + msg + "]";
	}

}
