/*
 * Applies a notification-settings response to the current account's configuration and saves it.
 * onGotData copies the reply and plan flags and the notify type from the "settings" object, sets
 * the sound and vibrate switches from that type, updates the configuration row, and then calls the
 * subclass hook onUpdateNotifySettingSuccess. If there is no current account or no settings
 * object, it reports a new YaltaError through onFailure and writes nothing.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.UserAccountEntity;
import com.welvano.android.utils.chat.DBLayer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateNotifySettingHandler extends BaseHttpResponseHandler {
	private String TAG = "UpdateNotifySettingHandler";
	@Override
	public void onGotData(JSONObject obj) throws JSONException {
		UserAccountEntity useraccount = BizLayer.getInstance().getUserModule().getCurrentAccount();
		if (useraccount ==null) {
			onFailure(new YaltaError());
			return;
		}
		JSONObject json = obj.optJSONObject("settings");

		if (json == null) {
			onFailure(new YaltaError());
			return;
		}
		useraccount.getConfiguration().setReplyNotify(json.optBoolean("replynotify"));
		useraccount.getConfiguration().setPlanNotify(json.optBoolean("plannotify"));
		useraccount.getConfiguration().setNotifyType(json.optInt("notifytype"));
		// notifytype 决定声音和振动的开关
		int notifytype = json.optInt("notifytype");
		// Mapping: 1 turns sound and vibrate off, 2 turns both on, 3 gives sound only, and 4 gives
		// vibrate only. Any other value, including the 0 that optInt returns for a missing key,
		// keeps the previous switches, but that value is still stored as the notify type.
		if (notifytype == 1) {
			useraccount.getConfiguration().setAllowSound(false);
			useraccount.getConfiguration().setAllowVibrate(false);
		} else if (notifytype == 2) {
			useraccount.getConfiguration().setAllowSound(true);
			useraccount.getConfiguration().setAllowVibrate(true);
		} else if (notifytype == 3) {
			useraccount.getConfiguration().setAllowSound(true);
			useraccount.getConfiguration().setAllowVibrate(false);
		} else if (notifytype == 4) {
			useraccount.getConfiguration().setAllowSound(false);
			useraccount.getConfiguration().setAllowVibrate(true);
		}

		// The row is saved only after every setter has run, and the success hook runs only after
		// the update call returns.
		DBLayer.getInstance().getDaoSession().getAccountConfigurationEntityDao().update(useraccount.getConfiguration());
		onUpdateNotifySettingSuccess();
	}

	public abstract void onUpdateNotifySettingSuccess();
}
