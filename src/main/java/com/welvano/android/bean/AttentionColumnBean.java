/*
 * Carries code, message, servertime and a list of RecommendColumnListBean without extending
 * BaseItem.
 */
package com.welvano.android.bean;

import java.util.List;

public class AttentionColumnBean {
    public int code;
    public String message;
    public List<RecommendColumnListBean> data;
    public long servertime;
}
