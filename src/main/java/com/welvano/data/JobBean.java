/*
 * Career list response: a status code, a message, and id-name pairs, one per career.
 */
package com.welvano.data;

import java.util.ArrayList;

/**
 * 职业列表（user.getcareerlist）。
 */
public class JobBean {

	public int code;
	public String msg;
	public ArrayList<Job> data;

	public class Job {
		public int id;
		public String name;
	}
}
