/*
 * Decodes image files at reduced size to fit a pixel limit, and writes bitmaps to a path as PNG.
 */
package com.welvano.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取与保存
 */
public class ImageTools {

    /**
     * 按最大宽高（像素）缩小读取图片，读取失败返回 null
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. For an
        // unreadable file they are -1, so sample stays 1 and the second decode returns null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        int sample = 1;
        if (width > w || height > h) {
            // Example with 4000x3000 into 1080x1920: ceil(3.70) = 4 and ceil(1.56) = 2, so the
            // sample is 4. BitmapFactory rounds other values down to a power of two, so 3 acts as
            // 2 and the result can exceed w×h.
            sample = Math.max((int) Math.ceil((float) width / w), (int) Math.ceil((float) height / h));
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 以 PNG 保存到 savePath
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String savePath) {
        File file = new File(savePath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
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
    }
}
