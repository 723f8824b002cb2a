/*
 * A response wrapper whose inner Data holds a single boolean flag.
 */
package com.welvano.data;

/**
 * 是否为慢病用户。
 */
public class IsncdsBean {

	public int code;
	public Data data;

	public class Data {
		public boolean isncds;
	}
}
