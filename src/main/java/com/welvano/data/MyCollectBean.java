/*
 * Favorites response that is read only through getters. Data splits into three CollectList groups,
 * for doctors, articles and cases, and each group wraps a list of CollectData entries with an id
 * and a name. Nothing here assigns the private fields, so every getter returns null for any part
 * the response lacks.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 我的收藏：医生、科普文章、案例三组。
 */
public class MyCollectBean {

	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public class Data {
		private CollectList doctorlist;
		private CollectList articlelist;
		private CollectList caselist;

		public CollectList getDoctorlist() {
			return doctorlist;
		}

		public CollectList getArticlelist() {
			return articlelist;
		}

		public CollectList getCaselist() {
			return caselist;
		}

		public class CollectList {
			private ArrayList<CollectData> list;

			public ArrayList<CollectData> getList() {
				return list;
			}
		}

		public class CollectData {
			private long id;
			private String name;

			public long getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		}
	}
}
