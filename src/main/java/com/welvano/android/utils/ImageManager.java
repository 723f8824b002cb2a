package com.welvano.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvano.android.models.Bucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机相册：按相册（MediaStore 的 BUCKET_ID）分组的图片，选图页共用 bucketList。
 */
public class ImageManager {

    public static List<Bucket> bucketList;

    /**
     * 读出所有相册，相册和相册里的图片都按修改时间从新到旧。
     * Images 的字段名就是 MediaStore 的列名（_data），所以每行按列名转成 Images。
     */
    public static List<Bucket> loadAllBucketList(Context context) {
        Map<String, JsonArray> buckets = new LinkedHashMap<String, JsonArray>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(1);
                    JsonArray images = buckets.get(bucketId);
                    if (images == null) {
                        images = new JsonArray();
                        buckets.put(bucketId, images);
                    }
                    JsonObject image = new JsonObject();
                    image.addProperty(MediaStore.Images.Media.DATA, cursor.getString(0));
                    images.add(image);
                }
            } finally {
                cursor.close();
            }
        }
        Gson gson = new Gson();
        List<Bucket> list = new ArrayList<Bucket>();
        for (JsonArray images : buckets.values()) {
            JsonObject bucket = new JsonObject();
            bucket.add("images", images);
            list.add(gson.fromJson(bucket, Bucket.class));
        }
        return list;
    }
}
