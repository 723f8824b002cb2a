/*
 * Keeps decoded bitmaps in memory for Volley's image loader, keyed by URL, through one shared
 * instance. LruCache evicts the least recently used bitmaps once their summed kilobyte sizes pass
 * the limit.
 */
package com.welvano.android.http;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 的内存图片缓存，大小为可用内存的 1/8（按 KB 计）。
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static BitmapLruCache instance;

    private BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    public static BitmapLruCache getInstance() {
        if (instance == null) {
            instance = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Size is in KB to match the KB unit of the limit. For example, 100 rows of 4000 bytes
        // count as 390, and a bitmap under 1 KB counts as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
