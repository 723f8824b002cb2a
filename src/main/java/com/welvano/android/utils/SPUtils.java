/*
 * Reads and writes single values in the private "config" SharedPreferences file. The typed put or
 * get is chosen from the runtime class of the value or of the default.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取；getData 按默认值的类型读取并返回同类型的值
 */
public class SPUtils {

    private static final String FILE_NAME = "config";

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            // Other types, such as Double or null, are stored as String.valueOf text, so null
            // becomes "null" and must be read back with a String default.
            editor.putString(key, String.valueOf(data));
        }
        // commit writes to disk on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type must match the stored type; SharedPreferences throws
        // ClassCastException otherwise. For example, a value saved as 5L and read with default 0
        // (an Integer) throws.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // An unsupported default type, including null, returns null without reading.
        return null;
    }
}
