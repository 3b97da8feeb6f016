/*
 * Decodes drawable resources and scales them to a requested width with proportional height. Scaled
 * results sit in one process-wide singleton's LRU cache, which counts each entry as one and so
 * holds at most 64.
 */
package com.meldalix.imaging.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

/**
 * Decodes drawables scaled to a width, keeping the recent ones in a cache.
 */
public class BitmapLoader {

    private static BitmapLoader instance;

    private final LruCache<String, Bitmap> cache = new LruCache<>(64);

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Returns null when the resource is not a bitmap.
     */
    public Bitmap loadBitmap(Context context, int resId, int widthPx) {
        // The key joins id and width, so one drawable at two widths is cached twice; resource 7 at
        // 120 px gives the key "7:120".
        String key = resId + ":" + widthPx;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId);
            // Undecodable resources and non-positive widths return unscaled and uncached, so they
            // are decoded again on every call.
            if (decoded == null || widthPx <= 0) {
                return decoded;
            }
            // Integer math keeps the aspect ratio, floored at 1: a 200x50 image at width 3 gives
            // 50*3/200 = 0, raised to 1.
            int height = Math.max(1, decoded.getHeight() * widthPx / decoded.getWidth());
            bitmap = Bitmap.createScaledBitmap(decoded, widthPx, height, true);
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}
