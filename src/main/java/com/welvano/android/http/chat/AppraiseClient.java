/*
 * Lazily created single instance that asks the server for the appraisal comment list. It only adds
 * the action name and passes the rest to BangkokRestClient, which adds the common user and device
 * fields, sends the call and keeps track of it.
 */
package com.welvano.android.http.chat;

import android.content.Context;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AppraiseClient
{
    private static AppraiseClient singleton;

    public static AppraiseClient getInstance()
    {
        if (singleton == null) {
            synchronized (HomeClient.class) {
                singleton = new AppraiseClient();
            }
        }
        return singleton;
    }

    private AppraiseClient()
    {
    }

    public BangkokRequest getAppraiseList(BaseHttpResponseHandler hanlder, Context sender)
    {
        RequestParams params = new RequestParams();
        params.put("action", "healthplan.getcommentlist");
        return BangkokRestClient.getInstance().createAndSendRequest(hanlder, sender, params);
    }
}
