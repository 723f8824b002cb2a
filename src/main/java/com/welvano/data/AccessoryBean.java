/*
 * A single public url string is the only state kept.
 */
package com.welvano.data;

/**
 * 附件记录
 */

public class AccessoryBean {

	public String url;

}
