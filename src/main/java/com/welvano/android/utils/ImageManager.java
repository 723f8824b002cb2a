/*
 * Queries MediaStore for all external images, newest modified first, and groups them into Bucket
 * objects keyed by BUCKET_ID. It returns a new list; the static bucketList is not assigned by this
 * method.
 */
package com.welvano.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvano.android.models.Bucket;
import com.welvano.android.models.Images;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机相册：按相册（MediaStore 的 BUCKET_ID）分组的图片，选图页共用 bucketList。
 */
public class ImageManager {

    /**
     * Callers store a loaded list here so the image-picking pages read the same buckets.
     */
    public static List<Bucket> bucketList;

    /**
     * 读出所有相册，相册和相册里的图片都按修改时间从新到旧。
     */
    public static List<Bucket> loadAllBucketList(Context context) {
        // LinkedHashMap keeps buckets in first-seen order. With the DESC sort, that puts the
        // bucket holding the newest image first.
        Map<String, Bucket> buckets = new LinkedHashMap<String, Bucket>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // The query can return null, for example when the provider is unavailable, and then an
        // empty list is returned.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection: 0 is DATA, 1 is BUCKET_ID and 2 is
                    // BUCKET_DISPLAY_NAME.
                    String bucketId = cursor.getString(1);
                    Bucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new Bucket();
                        // The bucket name comes from the first row seen for that bucket.
                        bucket.setBucketName(cursor.getString(2));
                        bucket.setImages(new ArrayList<Images>());
                        buckets.put(bucketId, bucket);
                    }
                    // 旧版选图页的预览都读缩略图，缩略图就用原图
                    Images image = new Images();
                    image.set_data(cursor.getString(0));
                    Images.Thumbnails thumbnails = new Images.Thumbnails();
                    thumbnails.set_data(cursor.getString(0));
                    image.setThumbnails(thumbnails);
                    // Rows arrive newest first, so each bucket's image list is also newest first.
                    bucket.getImages().add(image);
                }
            } finally {
                // The cursor is closed in finally even if building a bucket throws.
                cursor.close();
            }
        }
        return new ArrayList<Bucket>(buckets.values());
    }
}
