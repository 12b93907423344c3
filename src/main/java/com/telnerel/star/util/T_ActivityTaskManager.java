/*
 * Keeps one process-wide map from a name to an Activity so screens can be finished together; a
 * second put under the same name replaces the first. Each method synchronizes on the single
 * instance.
 */
package com.telnerel.star.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 记录打开的界面，以便统一关闭
 */
public class T_ActivityTaskManager {

	private static T_ActivityTaskManager instance;
	private final HashMap<String, Activity> activityMap = new HashMap<String, Activity>();

	public static synchronized T_ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new T_ActivityTaskManager();
		}
		return instance;
	}

	public synchronized void putActivity(String name, Activity activity) {
		activityMap.put(name, activity);
	}

	/** 关闭除name以外的所有界面 */
	public synchronized void closeSpecialActivityExceptOne(String name) {
		Iterator<Map.Entry<String, Activity>> it = activityMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Activity> entry = it.next();
			if (!entry.getKey().equals(name)) {
				entry.getValue().finish();
				// Removal goes through the iterator, because removing from the map inside this
				// loop would throw ConcurrentModificationException.
				it.remove();
			}
		}
	}

	public synchronized void closeAllActivity() {
		for (Activity activity : activityMap.values()) {
			activity.finish();
		}
		activityMap.clear();
	}
}
