/*
 * Holds a list of recommended doctors or columns in data, each with organisation, department,
 * titles, head image, description and one attached article given by id, title and link.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 推荐关注实体类
 * 
 */
public class ReconmandAttention extends BaseItem {

	public class ArticleInfo {
		public long id;

		public String title;

		public String href;

	}

	public class DoctorInfo {
		public String mporgname;
		public long id;
		public String mpdeptname;
		public int type;
		public String mptitle;
		public String mpheadimageurl;
		public String positionaltitle;
		public String mpdesc;
		public String name;
		public int mptype;
		public ArticleInfo article;
	}

	public List<DoctorInfo> data;

}
