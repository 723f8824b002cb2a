/*
 * One page of notifications; iscontinue is true while more pages follow, and the items use the db
 * package's DBNotiComment type directly.
 */
package com.welvano.android.bean;

import com.welvano.android.db.DBNotiComment;

import java.util.ArrayList;

/**
 * 消息/评论通知: one page of notifications.
 */
public class NotiCommentBean extends BaseItem {
	public Data data;

	public class Data {
		public boolean iscontinue;
		public int currentcount;
		public ArrayList<DBNotiComment> datalist;
	}
}
