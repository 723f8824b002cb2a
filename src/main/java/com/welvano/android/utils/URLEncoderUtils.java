/*
 * Percent-encodes a string as UTF-8 form data, e.g. a b&c becomes a+b%26c; if encoding fails the
 * input comes back unchanged.
 */
package com.welvano.android.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 URL 编码
 */
public class URLEncoderUtils {

    public static String encoder(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }
}
