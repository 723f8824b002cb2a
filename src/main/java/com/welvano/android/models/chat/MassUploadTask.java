/*
 * Uploads a list of local files one at a time through BangkokRestClient, starting each next upload
 * from the success callback of the previous one. Each response's saveurl is collected, and after
 * the last file the URLs are joined with commas and handed to onMassUploadTaskDone. The list given
 * to the constructor is the one consumed: its head is removed after each success, so index 0 is
 * always the next file to send.
 */
package com.welvano.android.models.chat;

import android.content.Context;
import android.util.Log;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.http.chat.BangkokRestClient;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MassUploadTask {

	private List<String> fileList; // 需要上传的文件列表
	private Context sender; // 发出此次消息发送的上下文（发送者）

	private OnMassUploadTaskDoneListener listener;

	/**
	 * Grows in upload order and is never cleared, so calling start twice on the same task appends
	 * to the earlier URLs.
	 */
	private List<String> remoteUrlList = new ArrayList<String>(); // 连接



	public MassUploadTask(List<String> fileList, Context sender,OnMassUploadTaskDoneListener listener) {
		super();

		this.fileList = fileList;
		this.sender = sender;

		this.listener = listener;
	}

	public void start() {
		// Null or empty input returns without any listener callback.
		if (fileList == null || fileList.size() == 0) {
			return;
		}


		Log.i("LGC", "进入判断大小");

		Log.i("LGC", "listener=" + listener);

		uploadFirstFile();

	}

	public void uploadFirstFile() {
		String path = fileList.get(0);
		Log.i("LGC", "获取文件路径");
		try {
			BangkokRestClient.getInstance().uploadFileToServer(sender,
					new BaseHttpResponseHandler() {

						@Override
						public void onGotDataFailed(YaltaError error) {


							Log.i("LGC", "onGotDataFailed listener="+ listener);
							if(listener!=null){
								listener.onMassUploadTaskFailure();
							}

						}

						@Override
						public void onGotData(JSONObject data)
								throws JSONException {

							// optString yields an empty string when saveurl is absent, so that
							// file still adds an empty entry.
							remoteUrlList.add(data.optString("saveurl"));

							Log.i("LGC", "fileList.size()=" + fileList.size());


							fileList.remove(0);

							if (fileList.size() > 0) {
								uploadFirstFile();
							}

							else if(remoteUrlList != null) {

								StringBuilder sb = new StringBuilder();
								for (int i = 0; i < remoteUrlList.size(); i++) {
									sb.append(remoteUrlList.get(i)).append(",");
								}
								// Drops the trailing comma, so [a, b] builds "a,b," and becomes
								// "a,b"; at least one URL was added before this point, so the
								// builder is never empty here.
								sb.deleteCharAt(sb.length() - 1);

								Log.i("LGC", "sb=" + sb.toString());

								listener.onMassUploadTaskDone(sb.toString());
								return;

							}
							}
					}, path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i("LGC", "EE=" + e.getMessage());

			// A missing file ends the chain with a null result rather than
			// onMassUploadTaskFailure.
			listener.onMassUploadTaskDone(null);

		}

	}
}
