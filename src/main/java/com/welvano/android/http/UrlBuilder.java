/*
 * Builds request URLs from a host that is read from a system property at call time.
 * getDefaultParams supplies the shared version and device fields. signedParams merges these with
 * the caller's parameters and adds a sign computed over the result; the H5 URL builders then
 * encode that map onto an href. getInstance rewrites the v2 address on every call, so the v1, v2
 * and path builders can disagree if the property changes between calls.
 */
package com.welvano.android.http;

import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼接接口地址和公共参数。
 * 接口主机只有一个设置：系统属性 welvano.api.host（没有设置时用 DEFAULT_HOST），
 * 新接口是 主机/路径（makeRequest("follow/index")），旧的 RPC 接口是 主机/v1、主机/v2 加 action 参数。
 */
public class UrlBuilder {

    /** 接口主机的设置名 */
    public static final String HOST_PROPERTY = "welvano.api.host";
    public static final String DEFAULT_HOST = "https://api.welvano.example";

    /** 接口版本，签名里也要用同一个值 */
    public static final String API_VERSION = "26";

    /** 旧版 v2 接口地址 */
    public String API_HOST2;
    /** 旧版上传资料（askmaterial.add）的地址 */
    public String wu_kk_net;

    private static UrlBuilder instance;

    private UrlBuilder() {
    }

    public static UrlBuilder getInstance() {
        if (instance == null) {
            instance = new UrlBuilder();
        }
        // 每次都按当前设置取主机
        instance.API_HOST2 = getHost() + "/v2";
        // The upload address is set to the same v2 address, so both follow the host property
        // together.
        instance.wu_kk_net = instance.API_HOST2;
        return instance;
    }

    /** 当前接口主机，例如 https://api.welvano.example 或 http://127.0.0.1:8080 */
    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    /** 与 makeRequest(path) 相同；path 可带也可不带开头的 "/" */
    public static String setUrl(String path) {
        // Strips one leading slash, so "/follow/index" and "follow/index" give the same URL.
        return getHost() + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * 公共参数：接口版本、客户端版本、设备号、设备名、设备类型和时间戳；accesstoken 由调用方添加。
     * 设备名和类型去掉空格和 %20，和签名里的处理一致。
     */
    public Map<String, String> getDefaultParams() {
        // Every call builds a fresh map, so callers may add accesstoken or overwrite entries
        // without affecting later calls.
        Map<String, String> params = new HashMap<String, String>();
        params.put("apiversion", API_VERSION);
        params.put("appversion", DeviceManagerUtils.version);
        params.put("deviceid", DeviceManagerUtils.id);
        params.put("devicename", DeviceManagerUtils.name.replace("%20", "").replace(" ", ""));
        params.put("devicetype", DeviceManagerUtils.type.replace("%20", "").replace(" ", ""));
        // Milliseconds since the epoch, taken anew on each call; a signature therefore covers the
        // moment its map was built.
        params.put("timestamp", new Date().getTime() + "");
        return params;
    }

    /** 新接口的完整地址 */
    public String makeRequest(String path) {
        return setUrl(path);
    }

    /** 旧版 v1 接口的 GET 地址，参数在 params 里（含 action）；值按原样拼接，由调用方编码 */
    public String makeRequest(Map<String, String> params) {
        return getHost() + "/v1?" + joinParams(params, false);
    }

    /** 旧版 v2 接口的 GET 地址，参数在 params 里（含 action）；值按原样拼接，由调用方编码 */
    public String makeRequestV2(Map<String, String> params) {
        // Uses the v2 address stored by the most recent getInstance call, not the property's
        // current value.
        return API_HOST2 + "?" + joinParams(params, false);
    }

    /** 只用于打印日志：POST 的参数拼成 GET 形式 */
    public String showUrl(String path, Map<String, String> params) {
        // Values are URL-encoded here, unlike in the v1 and v2 builders.
        return makeRequest(path) + "?" + joinParams(params, true);
    }

    /**
     * H5 页面地址：加上公共参数和签名。href 里还没有问号时用这个。
     */
    public String getNetUrlAndParams(String href, Map<String, String> params) {
        return href + "?" + joinParams(signedParams(params), true);
    }

    /**
     * H5 页面地址：href 里已经有问号（wenhao）时用这个，参数接在 & 后面。
     */
    public String getNetUrlAndParamsHasWenhao(String href, Map<String, String> params) {
        return href + "&" + joinParams(signedParams(params), true);
    }

    private Map<String, String> signedParams(Map<String, String> params) {
        // Caller parameters go in after the defaults, so a caller key such as timestamp overrides
        // the default value. sign is computed over the merged map before it is written, and it
        // replaces any sign the caller passed.
        Map<String, String> all = new HashMap<String, String>();
        all.putAll(getDefaultParams());
        all.putAll(params);
        all.put("sign", SignUtil.getFialSign(all));
        return all;
    }

    private static String joinParams(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        // Parameter order follows the map's iteration order, which for a HashMap is unspecified.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Keys are never encoded. With encoding, {"a": "x y"} gives "a=x+y". A null value
            // becomes the text null in both branches.
            sb.append(entry.getKey()).append("=").append(encode ? encodeValue(String.valueOf(entry.getValue())) : entry.getValue());
        }
        return sb.toString();
    }

    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this wrap only satisfies the checked exception.
            throw new RuntimeException(e);
        }
    }
}
