/*
 * Robolectric tests of the launch activity wvfzgbdq. It must be the package's launch target and
 * must open ThemeMain. It also queues a DownloadManager request for a launcher APK when that
 * launcher is missing, then installs the APK. setUp clears the static DownloadUtils.isDownloading,
 * because the flag outlives each test. The download tests write the temporary APK themselves, set
 * the request's status and call completeDownload. They then check the temp file and whether an
 * installer intent was started.
 */
package com.telnerel.wvfzgbdq;

import static com.telnerel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerel.star.ThemeMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ralnelio.theme.xunlongjue31126207.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;
	/**
	 * The DownloadManager service, whose shadow exposes the requests queued during launch.
	 */
	private DownloadManager downloads;

	@Before
	public void setUp() throws Exception {
		app = device();
		downloads = app.getSystemService(DownloadManager.class);
		DownloadUtils.isDownloading = false;
	}

	private wvfzgbdq launch() {
		// Resolving the package's launch intent proves that the manifest makes wvfzgbdq the entry
		// activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(wvfzgbdq.class.getName(), launch.getComponent().getClassName());
		return start(wvfzgbdq.class, launch);
	}

	@Test
	public void launcherOpensTheStarPageWithItsChannels() throws Exception {
		launch();
		final ThemeMain main = next(ThemeMain.class);
		waitFor(() -> main.findViewById(R.id.btn01).getVisibility() == View.VISIBLE);
		// Online, the six channel captions are expected in this order.
		String[] titles = { "图集", "新闻", "视频", "音乐", "购票", "官网" };
		int[] texts = { R.id.channel_image_text1, R.id.channel_image_text2, R.id.channel_image_text3,
				R.id.channel_image_text4, R.id.channel_image_text5, R.id.channel_image_text6 };
		for (int i = 0; i < 6; i++) {
			assertEquals(titles[i], ((TextView) main.findViewById(texts[i])).getText().toString());
		}
		assertNotNull(((ImageView) main.findViewById(R.id.onlinedetailviewpaper)).getDrawable());
		printScreen(main);
	}

	@Test
	public void offlineStartToastsAndShowsTheBuiltInBackground() throws Exception {
		// With the network off before launch, the page still gets a background and shows the
		// find-more toast.
		networkOff();
		launch();
		ThemeMain main = next(ThemeMain.class);
		waitFor(() -> ((ImageView) main.findViewById(R.id.onlinedetailviewpaper)).getDrawable() != null);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.moxiu_net_findmoredip)));
	}

	@Test
	public void withoutTheMoxiuLauncherItIsDownloadedAndInstalled() throws Exception {
		wvfzgbdq entry = launch();
		// Exactly one request is queued, and it is looked up by the id DownloadUtils keeps.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		DownloadManager.Request request = shadowOf(downloads).getRequest(DownloadUtils.downloadId);
		assertEquals("http://soft.vendor.example/bd/launcher/latest/xunlongjue", shadowOf(request).getUri().toString());
		next(ThemeMain.class);

		// The test writes the downloaded body to the temp path itself, marks the request
		// successful and delivers the completion. The app must then turn it into the final APK
		// file, remove the temp file and start an installer intent.
		File temp = new File(CommonUnits.getLauncherApk_FileNameTemp(app));
		try (FileOutputStream out = new FileOutputStream(temp)) {
			out.write(get("http://soft.vendor.example/bd/launcher/latest/xunlongjue").getBytes("UTF-8"));
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		completeDownload(entry, DownloadUtils.downloadId);
		waitFor(() -> new File(CommonUnits.getLauncherApk_FileName(app)).exists());
		assertFalse(temp.exists());
		Intent install = shadowOf(entry).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("mxStarLauncher.apk"));
	}

	@Test
	public void aFailedLauncherDownloadIsClearedAndNotInstalled() throws Exception {
		wvfzgbdq entry = launch();
		next(ThemeMain.class);
		File temp = new File(CommonUnits.getLauncherApk_FileNameTemp(app));
		// An empty temp file is left in place. A failed completion must delete it, clear
		// isDownloading, show a toast and start nothing.
		new FileOutputStream(temp).close();
		shadowOf(shadowOf(downloads).getRequest(DownloadUtils.downloadId)).setStatus(DownloadManager.STATUS_FAILED);
		completeDownload(entry, DownloadUtils.downloadId);
		assertFalse(temp.exists());
		assertFalse(DownloadUtils.isDownloading);
		assertEquals(app.getString(R.string.mx_download_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(entry).getNextStartedActivity());
	}

	@Test
	public void aDownloadedLauncherGoesStraightToTheInstaller() throws Exception {
		// With an APK already at the final path, no request is queued and the installer intent is
		// started directly.
		File apk = new File(CommonUnits.getLauncherApk_FileName(app));
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(get("http://soft.vendor.example/bd/launcher/latest/xunlongjue").getBytes("UTF-8"));
		}
		launch();
		assertEquals(0, shadowOf(downloads).getRequestCount());
		next(ThemeMain.class);
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void withTheMoxiuLauncherInstalledNothingIsDownloaded() throws Exception {
		// Installing the launcher package beforehand means no download is queued at all.
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "com.moxiu.launcher";
		shadowOf(app.getPackageManager()).installPackage(launcher);
		launch();
		assertEquals(0, shadowOf(downloads).getRequestCount());
		next(ThemeMain.class);
	}
}
