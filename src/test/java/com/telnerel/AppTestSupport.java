/*
 * Test helpers that prepare a simulated phone under Robolectric and act on the app the way a user
 * would. device() makes sure a local HTTP server on port 80 is up, mounts external storage,
 * connects WiFi and clears the app's process-wide caches. Tests then start activities with start()
 * or next(), advance the main looper with waitFor(), and switch the network off and back on.
 */
package com.telnerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telnerel.star.ThemeMain;
import com.telnerel.star.util.Wallpaper_DataSet;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the stand-in server once, and drives the app as a user would. */
public class AppTestSupport {

	private static Process server;

	/**
	 * Reuses any server already listening. Otherwise it starts stubs/server.py with python3 and
	 * stops it when the JVM exits. It then polls up to 100 times at 100 ms, about 10 s, and
	 * returns even if the port never opens.
	 */
	public static synchronized void ensureServer() throws Exception {
		if (reachable()) {
			return;
		}
		server = new ProcessBuilder("python3", "stubs/server.py").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
		for (int i = 0; i < 100 && !reachable(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean reachable() {
		try (Socket s = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The phone: SD card in, on WiFi. */
	public static Application device() throws Exception {
		ensureServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// This runs last, so each test begins with empty in-memory caches.
		freshProcess();
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The active network that networkOff saved. networkOn restores it, so networkOn needs an
	 * earlier networkOff.
	 */
	private static NetworkInfo network;

	public static void networkOff() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	public static void networkOn() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(network);
		shadowOf(cm).setNetworkInfo(network.getType(), network);
	}

	/** The device hands a finished download to its receivers with the Context that registered them. */
	public static void completeDownload(Context registeredBy, long id) {
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		// Calls onReceive directly on each registered receiver whose filter has the completion
		// action, passing registeredBy rather than the application as the Context.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				w.broadcastReceiver.onReceive(registeredBy, done);
			}
		}
	}

	/** The lists the app keeps in memory for the whole process, as after a fresh start. */
	public static void freshProcess() throws Exception {
		// The cache map is private, so it is reached by reflection and cleared in place.
		Field pool = Wallpaper_DataSet.class.getDeclaredField("SearchCachePool");
		pool.setAccessible(true);
		((Map<?, ?>) pool.get(Wallpaper_DataSet.getInstance())).clear();
		ThemeMain.allstars = null;
	}

	/** Runs the main looper (and its clock) until the condition holds, at most 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round advances the main looper by 100 ms of simulated time and checks the
		// condition. It then sleeps 20 ms of real time so background threads can progress.
		// Exceptions and assertion errors from the condition count as not yet. After 20 s the last
		// one is rethrown, or "timed out" is raised if the condition simply returned false.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception | AssertionError e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T start(Class<T> clazz, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(clazz, intent);
		// setup() takes the activity through creation up to resumed and visible.
		return controller.setup().get();
	}

	/** Starts the Activity that the last startActivity asked for. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> clazz) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Fails when no activity was asked for, or when a different class was.
		if (intent == null || !clazz.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + clazz.getName() + " to be started, got " + intent);
		}
		return start(clazz, intent);
	}

	public static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			// The whole body is read and decoded as UTF-8.
			return out.toString("UTF-8");
		}
	}

	/** Prints the texts that the screen shows, as a user reads them. */
	public static void printScreen(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		// Invisible and gone views are skipped together with all their children. Visible text is
		// printed depth-first, in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	public static File external(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}
}
