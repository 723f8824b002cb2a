/*
 * Adds per-section unread counts to the shared code-and-message response.
 */
package com.welvano.data;

/**
 * 各栏目的未读数。
 */
public class JsonIsreadData extends JsonData {

	public Data data;

	public class Data {
		public int discovercount;
		public int recommendcount;
		public int subscriptcount;
	}

}
