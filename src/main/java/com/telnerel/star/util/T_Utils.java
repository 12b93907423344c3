/*
 * Tells whether the device runs API 11 or later, and reads this app's versionName and versionCode
 * from the PackageManager.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.os.Build;

/**
 * 系统版本与本应用版本
 */
public class T_Utils {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static String getStringTypeVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure gives an empty name here and 0 for the int version.
			return "";
		}
	}

	public static int getIntTypeVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
