/*
 * Pairs a doctor id with an attention state, both set once through the constructor.
 */
package com.welvano.android.bean;

/**
 * 刷新关注实体类
 * 
 */
public class RefreshAttentionBean {

	// 是否关注
	public int isattention;

	public long doctorId;
	
	public RefreshAttentionBean (int isattention, long doctorId){
		this.isattention = isattention;
		this.doctorId = doctorId;
	}

}
