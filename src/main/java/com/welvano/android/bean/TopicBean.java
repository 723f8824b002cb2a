/*
 * Topic detail response, read through getters: getData gives DataBean, which nests the first
 * comment page and the share info. The only setter, setIsaddtofavorite, lets a screen flip the
 * favourite flag on the loaded object without reloading it.
 */
package com.welvano.android.bean;

import java.util.ArrayList;

/**
 * 话题详情: the topic text, its counters, the first page of comments and the share info.
 */
public class TopicBean extends BaseItem {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String title;
		private String content;
		/**
		 * Both counters are strings, shown as they are and parsed only if arithmetic is needed.
		 */
		private String commentcount;
		private String diggcount;
		private int isaddtofavorite;
		private CommentlistBean commentlist;
		private ShareinfoBean shareinfo;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getCommentcount() {
			return commentcount;
		}

		public String getDiggcount() {
			return diggcount;
		}

		public int getIsaddtofavorite() {
			return isaddtofavorite;
		}

		public void setIsaddtofavorite(int isaddtofavorite) {
			this.isaddtofavorite = isaddtofavorite;
		}

		public CommentlistBean getCommentlist() {
			return commentlist;
		}

		public ShareinfoBean getShareinfo() {
			return shareinfo;
		}

		/**
		 * The first comment page. Rows use the same ArrayList of CommentListBean as
		 * LoadMoreCommentBean pages, so later pages can be appended here. isContinue reads
		 * iscontinue.
		 */
		public static class CommentlistBean {
			private boolean iscontinue;
			private ArrayList<CommentListBean> datalist;

			public boolean isContinue() {
				return iscontinue;
			}

			public ArrayList<CommentListBean> getDatalist() {
				return datalist;
			}
		}

		/**
		 * Title, description, link and image for the share panel, all read-only.
		 */
		public static class ShareinfoBean {
			private String title;
			private String description;
			private String href;
			private String imageurl;

			public String getTitle() {
				return title;
			}

			public String getDescription() {
				return description;
			}

			public String getHref() {
				return href;
			}

			public String getImageurl() {
				return imageurl;
			}
		}
	}
}
