/*
 * Builds request signatures: getFialSign joins the parameters sorted by name with the salt,
 * normalizes and URL-encodes the text, then hashes it with getMd5String; UpdateUtils calls it
 * after every other parameter is in the map.
 */
package com.welvano.android.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 接口签名：参数按名字字母顺序拼成 名字+值，末尾加 SALT，转小写（Locale.CHINA），
 * 去掉空格和 %20，UTF-8 URL 编码后取 MD5。
 */
public class SignUtil {

    /**
     * Appended after all parameters, so changing it changes every signature produced here.
     */
    public static final String SALT = "201510";

    public static String getFialSign(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order puts uppercase names before lowercase ones; e.g. {b=2, a=X Y} joins
        // to aX Yb2, and lowercasing and space removal then give axyb2 followed by the salt.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(params.get(key));
        }
        sb.append(SALT);
        String sign = sb.toString().toLowerCase(Locale.CHINA).replace(" ", "").replace("%20", "");
        try {
            return getMd5String(URLEncoder.encode(sign, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 32 位小写 MD5
     */
    public static String getMd5String(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 with %02x gives two hex digits per byte, e.g. 0x0a becomes 0a,
                // so the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
