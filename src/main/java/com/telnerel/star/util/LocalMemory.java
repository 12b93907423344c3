package com.telnerel.star.util;

import android.os.Environment;

/**
 * 本地存储目录
 */
public class LocalMemory {

	/** 明星头像图片目录，后接包名 */
	public static final String PORTRAIT = Environment.getExternalStorageDirectory().toString() + "/mxstar/portrait/";
}
