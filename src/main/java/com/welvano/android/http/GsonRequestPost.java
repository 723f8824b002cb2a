package com.welvano.android.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

/**
 * Volley 表单 POST 请求，返回的 JSON 用 Gson 解析成 clazz。
 */
public class GsonRequestPost<T> extends GsonRequest<T> {

    private final Map<String, String> params;

    /**
     * @param url           请求地址
     * @param clazz         解析的目标类
     * @param headers       请求头，可为 null
     * @param listener      成功回调
     * @param errorListener 失败回调
     * @param params        表单参数
     */
    public GsonRequestPost(String url, Class<T> clazz, Map<String, String> headers,
                           Response.Listener<T> listener, Response.ErrorListener errorListener,
                           Map<String, String> params) {
        super(Method.POST, url, clazz, headers, listener, errorListener);
        this.params = params;
    }

    /**
     * Same as the first constructor with no extra headers. Note that params comes second here but
     * last there.
     */
    public GsonRequestPost(String url, Map<String, String> params, Class<T> clazz,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url, clazz, null, listener, errorListener, params);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body.
        return params;
    }
}
