/*
 * Stand-in for Umeng's analytics SDK (an outside service that can't be had): it lets the code run
 * and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	/**
	 * Reports nothing, unlike Umeng's agent, which sends events.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
