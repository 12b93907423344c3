/*
 * Stand-in for Umeng's feedback SDK (an outside service that can't be had): it lets the code run,
 * sends nothing and only logs that the feedback screen was asked for.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	/**
	 * Only logs, where Umeng's agent opens its feedback screen.
	 */
	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "startFeedbackActivity");
	}
}
