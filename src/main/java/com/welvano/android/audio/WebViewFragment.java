/*
 * Hosts a Tencent X5 WebView that loads pages with the login access token added to the URL, and
 * lets page script call the app through an object named "kk". Script calls either open
 * DoctorHomeActivity for a doctor id or, through Follow, send a follow or cancel request with
 * Volley. The reply handler reports the result to the page by running FollowSucceed in the same
 * WebView, posts a refresh event on EventBus and shows the server's message. The action and doctor
 * id chosen by Follow are kept in fields of the script object for that handler to read.
 */
package com.welvano.android.audio;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.AddAttentionSuccessActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseIntBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.X5WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebViewFragment extends Fragment {
    private WebView webView;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webview, null);
        webView = (WebView) view.findViewById(R.id.webview);
        // The WebView is configured before the bridge and client are attached; the bridge gets the
        // hosting activity as its context.
        X5WebViewUtils.setWebView(getActivity(),webView);
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "kk");
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        return view;
    }

    /**
     * Loads nothing when Url is null or when called before onCreateView has created webView; the
     * computed href is not kept for a later load.
     */
    public  void setWebUrl(String Url){
        Map<String, String> param = new HashMap<String, String>();
        // The access token is added only for a logged-in user, so anonymous pages get an empty
        // parameter map.
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }


        String href = null;
        if(Url!=null){
            // A '?' already in Url, as in page?id=3, selects the HasWenhao builder variant.
            if(Url.contains("?")){
                href = UrlBuilder.getInstance().getNetUrlAndParamsHasWenhao(Url,param);
            }else {
                href = UrlBuilder.getInstance().getNetUrlAndParams(Url,param);
            }
            if(webView!=null)
                webView.loadUrl(href);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        X5WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }

    public class JavaScriptInterface {
        Context context;

        public JavaScriptInterface(Context c) {
            context = c;
        }

        /**
         * Written by Follow and read by the reply listener when the response arrives, so they hold
         * the values from the latest Follow call.
         */
        private String action;
        private long doctorId;
        private static final String ATTENTION = "mp/follow/add";
        private static final String ATTENTION_CANCEL = "mp/follow/cancel";

        @JavascriptInterface
        public void Follow(int isAttention, long doctorid) {
            doctorId = doctorid;
            action = isAttention == 0 ? ATTENTION_CANCEL : ATTENTION;
            // Bridge methods are not called on the UI thread, so the request is started there; the
            // reply listener later touches webView and shows toasts.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addAttention(action, doctorId);
                }
            });
        }

        @JavascriptInterface
        public void GoToMP(long doctorid,int needpay) {
            LogUtils.logErro("kktest", "articlepage_doctorareabuttonclick");
            // Both navigation methods open the same doctor page with the id extra, using the
            // activity passed to the constructor as the context.
            startActivity(new Intent(context, DoctorHomeActivity.class).putExtra("id", doctorid));
        }

        @JavascriptInterface
        public void GoToMPMsg(long doctorid) {
            LogUtils.logErro("kktest", "articlepage_doctorareabuttonclick");
            Intent intent =  new Intent(context,DoctorHomeActivity.class).putExtra("id",doctorid);
            startActivity(intent);
        }

        private void addAttention(String action, long doctor_id) {
            // With no network (getAPNType returns -1) only a toast is shown and no request is
            // sent.
            if (CheckNetUtils.getAPNType(context) == -1) {
                ToastUtils.ShowShort(context, R.string.nonetwork);
            } else {

                Map<String, String> params = new HashMap<String, String>();
                params.putAll(UrlBuilder.getInstance().getDefaultParams());
                if (BaseApplication.getInstance().isLogin()) {
                    params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                }
                params.put("id", doctor_id + "");
                // The signature covers the map as filled so far, so it must stay the last entry
                // added; a parameter put after it would not be signed.
                params.put("sign", SignUtil.getFialSign(params));

                // Replies are parsed into BaseIntBean and passed to addAttentionListener, while
                // failures go to DataErrorListener.
                GsonRequestPost<BaseIntBean> gsonRequest = new GsonRequestPost<BaseIntBean>(
                        UrlBuilder.getInstance().makeRequest(action),
                        BaseIntBean.class,
                        null,
                        addAttentionListener(),
                        DataErrorListener(),
                        params);
                BaseApplication.AddRequestToQueue(gsonRequest);
            }
        }

        private Response.Listener<BaseIntBean> addAttentionListener() {
            return new Response.Listener<BaseIntBean>() {
                @Override
                public void onResponse(BaseIntBean response) {
                    // A reply that comes after the fragment has left its activity is dropped.
                    if (getActivity() == null) return;
                    // Code 0 is success, 10001 and 10002 open the login prompt, and any other code
                    // only shows the server's message.
                    if (response.code == 0) {
                        if(action.equals(ATTENTION)){
                            webView.loadUrl("javascript:FollowSucceed(1,"+doctorId+")");
                            // Only a follow with a positive data value opens
                            // AddAttentionSuccessActivity; data 5 is passed on as the integral
                            // extra "5" along with the message.
                            if (response.data > 0) {
                            startActivity(new Intent(getActivity(),
                                            AddAttentionSuccessActivity.class)
                                            .putExtra("msg", response.message)
                                            .putExtra("integral",
                                                    "" + response.data));
                            }
                        }else if(action.equals(ATTENTION_CANCEL)){
                            webView.loadUrl("javascript:FollowSucceed(0,"+doctorId+")");
                        }


                        // Posted for both follow and cancel, so subscribers listening for this
                        // string can reload after either change.
                        EventBus.getDefault().post("homepagefragment_refresh");
                        ToastUtils.ShowShort(getActivity(), response.message);

                    } else if(response.code == 10001||response.code == 10002){
                        ShowLoginUtils.showLogin(getActivity(), 2);
                    }else{
                        ToastUtils.ShowShort(getActivity(), response.message);
                    }
                }
            };
        }



        private Response.ErrorListener DataErrorListener() {
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors show a generic network-failure toast, unless the fragment no
                    // longer has an activity.
                    if (getActivity() == null) return;
                    ToastUtils.ShowShort(getActivity(),
                            R.string.network_failed);

                }
            };
        }
    }


}
