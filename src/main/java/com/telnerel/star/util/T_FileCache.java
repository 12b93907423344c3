/*
 * Picks a cache folder once, on external storage when it is mounted and in the app's cache folder
 * otherwise, and maps each URL to a file there named by its decimal hashCode; getFile neither
 * creates nor checks that file.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.os.Environment;

import com.telnerel.star.config.T_StaticConfig;

import java.io.File;

/**
 * 图片文件缓存：SD卡可用时存在主题的缓存目录，否则存在应用的缓存目录
 */
public class T_FileCache {

	private File cacheDir;

	public T_FileCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(T_StaticConfig.getCacheByThemePackageName(context));
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
