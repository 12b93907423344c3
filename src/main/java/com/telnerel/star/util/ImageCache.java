/*
 * Keeps decoded images in an in-memory LRU map whose limit is counted in kilobytes, and writes
 * them as compressed files into diskCacheDir, named img plus the hex hashCode of the key. Memory
 * entries that are RecyclingBitmapDrawable have their cache count raised on insert and lowered
 * when LruCache removes or replaces them, so their bitmap can be recycled once nothing holds it.
 * Disk reads decode the file anew on each call.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片的内存缓存（LRU）与磁盘缓存（diskCacheDir 下以地址的哈希命名的文件）
 */
public class ImageCache {

	private final ImageCacheParams mCacheParams;
	private LruCache<String, BitmapDrawable> mMemoryCache;

	public ImageCache(ImageCacheParams cacheParams) {
		mCacheParams = cacheParams;
		if (cacheParams.memoryCacheEnabled) {
			mMemoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize) {
				@Override
				protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
					if (oldValue instanceof RecyclingBitmapDrawable) {
						((RecyclingBitmapDrawable) oldValue).setIsCached(false);
					}
				}

				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					Bitmap bitmap = value.getBitmap();
					// Size is the bitmap's byte count in KB, matching memCacheSize: a 200x100
					// ARGB_8888 bitmap has 800 bytes per row, so 800 * 100 / 1024 = 78.
					int size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
					// Bitmaps under 1 KB still count as 1, so every entry uses up some of the
					// limit.
					return size == 0 ? 1 : size;
				}
			};
		}
		if (cacheParams.diskCacheEnabled && cacheParams.diskCacheDir != null) {
			cacheParams.diskCacheDir.mkdirs();
		}
	}

	private File diskFile(String data) {
		if (!mCacheParams.diskCacheEnabled || mCacheParams.diskCacheDir == null) {
			return null;
		}
		return new File(mCacheParams.diskCacheDir, "img" + Integer.toHexString(data.hashCode()));
	}

	public void addBitmapToCache(String data, BitmapDrawable value) {
		if (mMemoryCache != null) {
			if (value instanceof RecyclingBitmapDrawable) {
				((RecyclingBitmapDrawable) value).setIsCached(true);
			}
			mMemoryCache.put(data, value);
		}
		File file = diskFile(data);
		// An existing file is kept as it is, so each key is written to disk at most once.
		if (file != null && !file.exists()) {
			try {
				OutputStream out = new FileOutputStream(file);
				value.getBitmap().compress(mCacheParams.compressFormat, mCacheParams.compressQuality, out);
				out.close();
			} catch (Exception e) {
				// A partly written file is removed so later reads do not find a broken image.
				file.delete();
			}
		}
	}

	public BitmapDrawable getBitmapFromMemCache(String data) {
		BitmapDrawable value = mMemoryCache == null ? null : mMemoryCache.get(data);
		// A recycled bitmap cannot be drawn, so its entry is dropped and null returned, which
		// makes the caller load it again.
		if (value != null && value.getBitmap().isRecycled()) {
			mMemoryCache.remove(data);
			return null;
		}
		return value;
	}

	public Bitmap getBitmapFromDiskCache(String data) {
		File file = diskFile(data);
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public void clearMemory() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}

	public void clearDisk() {
		File[] files = mCacheParams.diskCacheDir == null ? null : mCacheParams.diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Only files with the img prefix go, leaving anything else in the folder.
				if (file.getName().startsWith("img")) {
					file.delete();
				}
			}
		}
	}

	public static class ImageCacheParams {
		public int memCacheSize = 5 * 1024; // KB
		public File diskCacheDir;
		public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		public int compressQuality = 70;
		public boolean memoryCacheEnabled = true;
		public boolean diskCacheEnabled = true;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(diskCacheDirectoryName);
		}

		/** 内存缓存占最大可用内存的比例 */
		public void setMemCacheSizePercent(float percent) {
			// percent is a fraction of the heap limit: 0.25 with a 64 MB limit gives 16384 KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
