package com.meldalix.blocksgamelibrary.game.board;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * Caches block images for faster rendering
 */
class BlockStyleCache {

	private static BlockStyleCache instance;
	private String styleKey;
	private android.support.v4.util.LruCache<BlockStyle, BlockImage> cache;

	/**
	 * Only one cache instance is kept; it is replaced when a different key is requested.
	 * @param styleKey View name associated with block style
	 */
	public static BlockStyleCache getInstance(String styleKey) {
		if (instance == null || !instance.styleKey.equals(styleKey)) {
			instance = new BlockStyleCache(styleKey);
		}
		return instance;
	}

	private BlockStyleCache(String styleKey) {
		this.styleKey = styleKey;
		// Example: a 64 MB heap gives 65536 KB / 8 = 8192 KB of cache.
		int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 1024) / 8; // 1/8 of the maximum heap, in KB
		cache = new android.support.v4.util.LruCache<BlockStyle, BlockImage>(cacheSize) {

			@Override
			protected int sizeOf(BlockStyle key,
					BlockImage blockImage) {
				return imageSize(key, blockImage);
			}

			protected int imageSize(BlockStyle key, BlockImage blockImage) {
				// Size is counted in KB so it matches the KB limit; bitmaps under 1 KB count as 0.
				return sizeOf(blockImage.bitmap) / 1024;
			}
			
			int sizeOf(Bitmap data) {
		        // On SDK 12 and later getByteCount is used; older versions compute row bytes times
		        // height.
		        if (Build.VERSION.SDK_INT >= 12) {
		            return data.getByteCount();
		        } else {
		            return data.getRowBytes() * data.getHeight();
		        }
		    }
		};
	}

	void put(BlockStyle style, BlockImage blockImage) {
		// An image already stored for this style is kept, and the new one is dropped.
		if (get(style) == null) cache.put(style, blockImage);
	}

	BlockImage get(BlockStyle style) {
		return cache.get(style);
	}

	public void clear() {
		cache.evictAll();
	}
}
