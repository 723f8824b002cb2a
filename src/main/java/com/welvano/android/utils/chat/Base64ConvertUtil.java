/*
 * Reads a whole file into memory and returns its bytes as Base64 text, or null when reading fails.
 */
package com.welvano.android.utils.chat;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件内容转 Base64 字符串（语音回复随消息发送）
 */
public class Base64ConvertUtil {
	private static final String tag = "Base64ConvertUtil";

	/**
	 * 读不出文件时返回 null
	 */
	public static String convertFileToString(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Base64.DEFAULT inserts line breaks into the output every 76 characters.
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} catch (IOException e) {
			Log.e(tag, "read " + path, e);
			return null;
		} finally {
			if (in != null) {
				try {
					// Close errors are ignored, since the content is already encoded or the read
					// already failed.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
