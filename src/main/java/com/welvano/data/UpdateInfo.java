/*
 * Upgrade check result: an isupgrade flag plus version, description and download url strings, with
 * no code field.
 */
package com.welvano.data;

/**
 * 升级信息：是否有新版本、版本号、说明和下载地址。
 */
public class UpdateInfo {

	public boolean isupgrade;
	public String version;
	public String description;
	public String url;
}
