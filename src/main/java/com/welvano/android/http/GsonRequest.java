/*
 * Wraps a Volley request whose response body is decoded from JSON into an object of the caller's
 * class with Gson, then handed to the success listener. Volley calls parseNetworkResponse on a
 * worker thread and later calls deliverResponse with the parsed value. The protected constructor
 * lets subclasses choose the HTTP method while keeping the header, parsing and delivery logic
 * here.
 */
package com.welvano.android.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley GET 请求，返回的 JSON 用 Gson 解析成 clazz。参数已拼在 url 里（UrlBuilder.makeRequestV2）。
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Each request has its own Gson, used only in parseNetworkResponse.
     */
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    /**
     * @param url           请求地址
     * @param clazz         解析的目标类
     * @param headers       请求头，可为 null
     * @param listener      成功回调
     * @param errorListener 失败回调
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, headers, listener, errorListener);
    }

    protected GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers instead of sending an empty
        // set.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        // Runs only after parsing succeeded; the listener is called directly, so it must not be
        // null.
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // 服务端没有声明编码时按 UTF-8 读
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The parsed object goes out together with the cache entry Volley derives from the
            // response headers.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds become a ParseError, so the error listener sees them like any
            // other parse failure.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
