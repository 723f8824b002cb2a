/*
 * Pulls "invitecode" from the response and passes it to onLoadInviteCodeSuccess; optString yields
 * an empty string when the key is missing, so the callback still runs then.
 */
package com.welvano.android.biz.chat.user;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoadInviteCodeHandler extends BaseHttpResponseHandler {

    private String tag = "LoadInviteCodeHandler";

    @Override
    public void onGotData(JSONObject obj) throws JSONException {
        String invitecode = obj.optString("invitecode");
        onLoadInviteCodeSuccess(invitecode);
    }

    public abstract void onLoadInviteCodeSuccess(String invitecode);
}
