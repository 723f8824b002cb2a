/*
 * Builds a .amr path named by the current millisecond under the cache's record folder, creating
 * the folder but not the file.
 */
package com.welvano.android.utils.chat;

import com.welvano.android.base.BaseApplication;

import java.io.File;

/**
 * 语音回复的录音文件
 */
public class AudioUtil {

	/**
	 * 新录音文件的路径：应用缓存目录 record/ 下，以当前时间命名的 .amr
	 */
	public static String getAudioFile() {
		File dir = new File(BaseApplication.getInstance().getCacheDir(), "record");
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
	}
}
