/*
 * Rewrites an image file in place as JPEG for upload. It first decodes at a power-of-two sample so
 * neither side exceeds 1280 pixels, then lowers the JPEG quality until the output fits MAX_SIZE.
 */
package com.welvano.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class ImagesUtils {

    /** 压缩后的最大大小（字节） */
    private static final int MAX_SIZE = 1024 * 1024;

    /**
     * 把 path 处的图片压缩成不超过 1 MB 的 JPEG，写回原文件
     */
    public static void compressImage(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // 先按 1280 像素缩小解码，避免内存不够
        int sample = 1;
        // Example: 4000x3000 halves to 2000x1500, then to 1000x750, so the sample is 4. An
        // unreadable file gives -1 sizes, the loop does not run, the decode returns null and the
        // method returns early.
        while (opts.outWidth / sample > 1280 || opts.outHeight / sample > 1280) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down through 100, 90, 80 and so on, with 10 as the lowest attempt.
        while (baos.toByteArray().length > MAX_SIZE && quality > 10) {
            // reset clears the stream so each length check measures only the latest attempt.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        FileOutputStream out = null;
        try {
            // The original file is overwritten, so a PNG source keeps its name but now holds JPEG
            // bytes.
            out = new FileOutputStream(path);
            baos.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is recycled after writing; it is local and not returned.
        bitmap.recycle();
    }
}
