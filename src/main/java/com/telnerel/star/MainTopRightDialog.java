/*
 * Shows a small screen with a single settings entry: tapping it opens ThemeSetting and finishes
 * this screen, and any ACTION_DOWN that reaches the activity's own onTouchEvent finishes it as
 * well. It is registered under a fixed name with T_ActivityTaskManager so that bulk close calls
 * can finish it, and it reports resume and pause to MobclickAgent.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.util.T_ActivityTaskManager;

/**
 * 右上角弹框：进入设置
 */
public class MainTopRightDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startheme_top_right_dialog);
		findViewById(R.id.top_right_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTopRightDialog.this, ThemeSetting.class));
				// Finished right after starting settings, so going back from ThemeSetting does not
				// return to this screen.
				finish();
			}
		});
		T_ActivityTaskManager.getInstance().putActivity("MainTopRightDialog", this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			finish();
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
