/*
 * One page of audio search results, read only through getters: getData gives DataBean, whose
 * isIscontinue reports whether another page follows and whose getDatalist gives the rows. Only
 * DatalistBean implements Serializable, so a single result can be passed in an Intent or Bundle
 * while the page wrappers cannot.
 */
package com.welvano.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索音频: one page of audio results.
 */
public class AudioBean extends BaseItem {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private boolean iscontinue;
		private List<DatalistBean> datalist;

		public boolean isIscontinue() {
			return iscontinue;
		}

		public List<DatalistBean> getDatalist() {
			return datalist;
		}

		/**
		 * Each row pairs one audio's id and title with its doctor's name, head image, hospital and
		 * department.
		 */
		public static class DatalistBean implements Serializable {
			private int id;
			private String title;
			private String mpname;
			private String mpheadimageurl;
			private String mphospitalname;
			private String mpdeptname;

			public int getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getMpname() {
				return mpname;
			}

			public String getMpheadimageurl() {
				return mpheadimageurl;
			}

			public String getMphospitalname() {
				return mphospitalname;
			}

			public String getMpdeptname() {
				return mpdeptname;
			}
		}
	}
}
