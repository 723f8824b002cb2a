/*
 * Holds one static boolean, false until a caller sets it, shared across the process.
 */
package com.welvano.android.utils;

/**
 * 标签，flag工具类此类用于标记是否刷新数据
 */
public class TagUtils {
  public static boolean isupdate;

}
