/*
 * Extends the code-and-message response with a data wrapper around a CommentItem list.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 一页评论。
 */
public class RecommendListData extends JsonData {

	public Data data;

	public class Data {
		public ArrayList<CommentItem> list;
	}
}
