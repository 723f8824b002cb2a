/*
 * Common status fields that every response bean extending it inherits: an int code, a message and
 * servertime.
 */
package com.welvano.android.bean;

public class BaseItem {

 
    public int code;
    
    public String message;
    
    // 请求服务器完成时的 （Tick
    public long servertime;

}
