/*
 * Robolectric tests of the star page ThemeMain. They cover background taps that step through the
 * star's wallpapers online or the built-in backgrounds offline, applying the background as the
 * system wallpaper, the six channel buttons and the web channel, and leaving by the back key or a
 * left swipe. open() must run first: it stores the page in main and waits for btn06. tap() spaces
 * clicks out past the page's 600 ms guard. Results are read from ThemeConfigHelper settings,
 * files, FinalDb rows, toasts and shadowed intents.
 */
package com.telnerel.star;

import static com.telnerel.AppTestSupport.*;
import com.telnerel.PhoneWallpaperManager;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.ThemeConfigHelper;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import ralnelio.theme.xunlongjue31126207.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeMainTest {

	private Application app;
	/**
	 * Set by open(), and both tap() and openChannel() act on it.
	 */
	private ThemeMain main;

	@Before
	public void setUp() throws Exception {
		app = device();
	}

	private ThemeMain open() throws Exception {
		main = start(ThemeMain.class, new Intent(app, ThemeMain.class));
		waitFor(() -> main.findViewById(R.id.btn06).getVisibility() == View.VISIBLE);
		return main;
	}

	/** A tap, a little after the last one (the page ignores taps within 600 ms). */
	private void tap(int id) throws InterruptedException {
		// Both real time and the main looper's virtual clock advance 650 ms, so the 600 ms guard
		// is passed whichever clock the page reads.
		Thread.sleep(650);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		main.findViewById(id).performClick();
	}

	/**
	 * Registers an activity named after the package plus ".Main", with a MAIN/LAUNCHER filter, so
	 * the package can be resolved and launched.
	 */
	private static void installApp(String pkg) {
		Application app = org.robolectric.RuntimeEnvironment.getApplication();
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// addIntentFilterForActivity declares a checked exception, so it is rethrown unchecked
		// here.
		try {
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void tappingTheBackgroundShowsTheStarsWallpapersOneAfterAnother() throws Exception {
		open();
		// Each tap is expected to show the next wallpaper from the star's folder, in order from
		// xlj01 to xlj05.
		String dir = T_StaticConfig.getWallpaperByThemePackageName(app) + "寻龙诀/";
		String[] expected = { "xlj01", "xlj02", "xlj03", "xlj04", "xlj05" };
		for (final String resid : expected) {
			tap(R.id.onlinedetailviewpaper);
			// Each wallpaper loads asynchronously, so the test waits for the saved path before
			// checking that the file exists and the type is "starload".
			waitFor(() -> (dir + resid + ".jpg").equals(ThemeConfigHelper.getMainBgThemeImagePath(app)));
			assertTrue(new File(dir + resid + ".jpg").exists());
			assertEquals("starload", ThemeConfigHelper.getMainBgType(app));
			// No SearchInfo row in FinalDb may carry the resid of the wallpaper just shown.
			for (SearchInfo row : FinalDb.create(app).findAll(SearchInfo.class)) {
				assertNotEquals(resid, row.getResid());
			}
		}
		assertNotNull(((ImageView) main.findViewById(R.id.onlinedetailviewpaper)).getDrawable());
	}

	@Test
	public void offlineTapsCycleTheBuiltInBackgrounds() throws Exception {
		open();
		networkOff();
		// Offline, each tap sets the type to "default", and the stored position goes 0, 1, 0,
		// wrapping back after position 1.
		int[] positions = { 0, 1, 0 };
		for (int position : positions) {
			tap(R.id.onlinedetailviewpaper);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			assertEquals("default", ThemeConfigHelper.getMainBgType(app));
			assertEquals(position, ThemeConfigHelper.getMainBgDefaultPosition(app));
		}
	}

	@Test
	public void applyingSetsTheBackgroundAsTheSystemWallpaper() throws Exception {
		open();
		// Applying the initial background sets a wallpaper, shows the success toast and broadcasts
		// wallpaperaction with the int extra "wallpaper" set to 2.
		tap(R.id.w_applywallpaper);
		assertNotNull(PhoneWallpaperManager.takeWallpaper());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.moxiu_setwallpaper_success)));
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(ThemeMain.wallpaperaction, sent.getAction());
		assertEquals(2, sent.getIntExtra("wallpaper", 0));

		tap(R.id.onlinedetailviewpaper);
		waitFor(() -> "starload".equals(ThemeConfigHelper.getMainBgType(app)));
		tap(R.id.w_applywallpaper);
		// After a star wallpaper has loaded, applying it yields a bitmap 480 pixels wide.
		assertEquals(480, PhoneWallpaperManager.takeWallpaper().getWidth());

		ThemeConfigHelper.setMainBgType(app, "starload");
		// Pointing the starload path at a file expected to be missing makes applying fail with a
		// toast.
		ThemeConfigHelper.setMainBgThemeImagePath(app, external("mxstar/none.jpg").getPath());
		tap(R.id.w_applywallpaper);
		assertEquals(app.getString(R.string.moxiu_setwallpaper_fail), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks a channel button, checks which activity it started, and returns the T_InfoMationInfo
	 * passed under "content". Reading the started activity also takes it off the queue.
	 */
	private T_InfoMationInfo openChannel(int button, Class<?> screen) {
		main.findViewById(button).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getParcelableExtra("content");
	}

	@Test
	public void eachChannelButtonOpensItsScreen() throws Exception {
		open();
		// btn01 opens CateDetail, btn02 to btn04 share StarNeiRongCate and are told apart by
		// category name, and btn06 opens Refer with its page address as the data URL.
		assertEquals("图集", openChannel(R.id.btn01, CateDetail.class).getCatename());
		assertEquals("新闻", openChannel(R.id.btn02, StarNeiRongCate.class).getCatename());
		assertEquals("视频", openChannel(R.id.btn03, StarNeiRongCate.class).getCatename());
		assertEquals("音乐", openChannel(R.id.btn04, StarNeiRongCate.class).getCatename());
		assertEquals("http://web.example/xunlongjue", openChannel(R.id.btn06, Refer.class).getCateDataUrl());

		// While the ticket app's package is absent, btn05 opens the ticket page with ACTION_VIEW.
		// Once that package has a launcher activity, the same button starts the app instead.
		main.findViewById(R.id.btn05).performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.gewara.example/movie/xunlongjue", browser.getDataString());
		installApp("com.gewara");
		main.findViewById(R.id.btn05).performClick();
		assertEquals("com.gewara", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void theWebChannelLoadsItsPageAndBackWalksItsHistory() throws Exception {
		open();
		main.findViewById(R.id.btn06).performClick();
		final Refer refer = next(Refer.class);
		assertEquals("官网", ((TextView) refer.findViewById(R.id.themetab_manage_title)).getText().toString());
		WebView wv = refer.findViewById(R.id.wv);
		// The page loads asynchronously, so the test waits for the WebView's last loaded URL.
		waitFor(() -> "http://web.example/xunlongjue".equals(shadowOf(wv).getLastLoadedUrl()));
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		// Back steps back in the WebView while it has history and only finishes the screen once it
		// has none.
		shadowOf(wv).setCanGoBack(true);
		refer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(refer.isFinishing());
		shadowOf(wv).setCanGoBack(false);
		refer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(refer.isFinishing());
	}

	@Test
	public void backLeavesToTheMoxiuLauncherAndASwipeLeftCloses() throws Exception {
		// With the launcher package installed, back finishes the page and starts that package.
		installApp("com.moxiu.launcher");
		open();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals("com.moxiu.launcher", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		open();
		View bg = main.findViewById(R.id.onlinedetailviewpaper);
		// A move of 200 px left (300 to 100) with only 5 px of vertical drift counts as a left
		// swipe and closes the page.
		long t = SystemClock.uptimeMillis();
		bg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		bg.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 205, 0));
		assertTrue(main.isFinishing());
	}
}
