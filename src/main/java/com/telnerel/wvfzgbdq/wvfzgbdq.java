/*
 * Entry screen: registers itself with T_ActivityTaskManager, starts a DownloadUtils download when
 * a given package is not installed and checkNormal passes, then always opens ThemeMain.
 * installMXLauncherAPK only starts the Intent it is handed.
 */
package com.telnerel.wvfzgbdq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telnerel.star.ThemeMain;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.T_ActivityTaskManager;

/**
 * 主题的入口：未安装魔秀桌面时下载它，然后打开明星主页
 */
public class wvfzgbdq extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		T_ActivityTaskManager.getInstance().putActivity("wvfzgbdq", this);
		if (!T_StaticMethod.isApkInstall(this, "com.moxiu.launcher")) {
			if (DownloadUtils.checkNormal(this)) new DownloadUtils(this).download();
		}
		startActivity(new Intent(this, ThemeMain.class));
	}

	public void installMXLauncherAPK(Intent intent) {
		startActivity(intent);
	}
}
