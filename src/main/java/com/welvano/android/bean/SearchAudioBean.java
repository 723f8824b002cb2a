/*
 * Serializable, so one result can travel in an Intent or Bundle; the doctor fields sit flat beside
 * the audio's.
 */
package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 搜索结果: one audio with its doctor.
 */
public class SearchAudioBean implements Serializable {
	public int id;
	public String title;
	public long mpid;
	public String mpname;
	public String mpheadimageurl;
	public String mphospitalname;
	public String mpdeptname;
}
