/*
 * Turns a version-check response into typed values for the subclass's onSuccess. Any missing key
 * still reaches onSuccess: optBoolean gives false and optString gives an empty string.
 */
package com.welvano.android.biz.chat.user;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.YaltaError;

import org.json.JSONObject;

public abstract class CheckNewVerionHandler extends BaseHttpResponseHandler
{
    @Override
    public void onGotData(JSONObject obj)  {
        Boolean isupgrade  = obj.optBoolean("isupgrade");
        String description = obj.optString("description");
        String version     = obj.optString("version");
        String url         = obj.optString("url");
        onSuccess(isupgrade, version, description, url);
    }


    public abstract void onFailure(YaltaError error);
    public abstract void onSuccess(Boolean isUpdate,String latestVersion,String description,String downloadUrl);
}
