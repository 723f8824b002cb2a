/*
 * Department entry with an id, a name and an isClick flag; toString prints all three.
 */
package com.welvano.android.bean;

public class DepartmentBean {
	public int dept_id;
	public String dept_name;
	public boolean isClick;
	
	@Override
	public String toString() {
		return "DepartmentBean [dept_id=" + dept_id + ", dept_name=" + dept_name
				+ ", isClick=" + isClick + "]";
	}
}
