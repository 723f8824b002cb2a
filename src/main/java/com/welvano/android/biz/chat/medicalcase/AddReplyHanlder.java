/*
 * Turns the reply JSON into one MessageEntity and hands it to the subclass. Type and send time are
 * read first. Then the content object, chosen by type, fills the voice length and URL, the picture
 * URL or the text.
 */
package com.welvano.android.biz.chat.medicalcase;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.dao.chat.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.Timestamp;

/**
 * 补充回复（ask.addchat）的回调：服务端收下回复后，把返回的这条回复交给 onReplyContentAdded。
 * 返回的回复与病例详情 chatinfo 里的一项同样读取：type 1 文字、2 图片、3 语音，时间戳为秒。
 */
public abstract class AddReplyHanlder extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		MessageEntity message = new MessageEntity();
		// With null data the callback still runs and receives an empty MessageEntity.
		if (data != null) {
			message.setType(data.optInt("type"));
			// optLong gives 0 when timestamp is missing. Seconds become milliseconds, so 90
			// becomes Timestamp(90000).
			message.setSendDate(new Timestamp(data.optLong("timestamp") * 1000L));
			JSONObject content = data.optJSONObject("content");
			if (content != null) {
				if (message.getType() == MedicalcaseModule.MESSAGE_TYPE_CODE_RECORD) {
					message.setVoiceSeconds(content.optInt("time"));
					message.setRecordFileServerUrl(content.optString("src"));
				} else if (message.getType() == MedicalcaseModule.MESSAGE_TYPE_CODE_PICTURE) {
					message.setImageFileServerUrl(content.optString("src"));
				} else {
					message.setContent(content.optString("text"));
				}
			}
		}
		onReplyContentAdded(message);
	}

	public abstract void onReplyContentAdded(MessageEntity message);
}
