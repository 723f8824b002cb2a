/*
 * Action result: a code, plus an isfavorite flag and a caseid.
 */
package com.welvano.data;

/**
 * 收藏、点赞等操作的返回。
 */
public class SaveData {

	public int code;
	public Data data;

	public class Data {
		public boolean isfavorite;
		public long caseid;
	}
}
