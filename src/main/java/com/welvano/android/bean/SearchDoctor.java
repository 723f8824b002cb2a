package com.welvano.android.bean;

/**
 * 搜索, 专家 实体; mpfollow is 1 when the user follows the doctor.
 */
public class SearchDoctor {
	public long id;
	public String mpname;
	public String mpheadimageurl;
	public String mpdeptname;
	public String mptitle;
	public String mporgname;
	public String specialty;
	public int articlecount;
	/**
	 * An int flag, 0 by default, so a missing value reads as not followed.
	 */
	public int mpfollow;
}
