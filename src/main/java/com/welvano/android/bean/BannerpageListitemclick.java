/*
 * Immutable message object: message and id are final strings set only by the constructor.
 */
package com.welvano.android.bean;

/**
 * Function:定义消息类型
 */
public class BannerpageListitemclick {
    public final String message;
    public final String id;

    public BannerpageListitemclick(String message, String id) {
        this.message = message;
        this.id=id;
    }
}
