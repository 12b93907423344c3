package com.telnerel.wvfzgbdq;

import static com.telnerel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerel.star.ThemeMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralnelio.theme.xunlongjue31126207.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheStarPageWithItsChannels() throws Exception {
		Application app = device();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(wvfzgbdq.class.getName(), launch.getComponent().getClassName());
		start(wvfzgbdq.class, launch);
		final ThemeMain main = next(ThemeMain.class);
		waitFor(() -> main.findViewById(R.id.btn01).getVisibility() == View.VISIBLE);
		String[] titles = { "图集", "新闻", "视频", "音乐", "购票", "官网" };
		int[] texts = { R.id.channel_image_text1, R.id.channel_image_text2, R.id.channel_image_text3,
				R.id.channel_image_text4, R.id.channel_image_text5, R.id.channel_image_text6 };
		for (int i = 0; i < 6; i++) {
			assertEquals(titles[i], ((TextView) main.findViewById(texts[i])).getText().toString());
		}
		assertNotNull(((ImageView) main.findViewById(R.id.onlinedetailviewpaper)).getDrawable());
		printScreen(main);
	}
}
