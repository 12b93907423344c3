/*
 * Robolectric tests of the settings screen: reaching it from the main screen, the status bar
 * switch and its confirmation, and feedback. They also cover manual and daily update checks, and
 * downloading and installing an update. Rows are tapped by list position. Every wait either drains
 * the main looper or uses waitFor, since the update checks reach the local HTTP server.
 */
package com.telnerel.star;

import static com.telnerel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.update.MoxiuUpdateDialog;
import com.telnerel.wvfzgbdq.CommonUnits;
import com.telnerel.wvfzgbdq.DownloadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ralnelio.theme.xunlongjue31126207.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * List positions of the three preference rows tapped here.
	 */
	private static final int STATUSBAR = 0, UPDATE = 1, FEEDBACK = 2;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = device();
		// The static download flag outlives each test, so it is cleared to let a test start a
		// download.
		DownloadUtils.isDownloading = false;
	}

	private ThemeSetting settings() {
		return start(ThemeSetting.class, new Intent(app, ThemeSetting.class));
	}

	private static void click(ThemeSetting settings, int position) {
		ListView list = settings.getListView();
		// The item click goes through the row's child view at that position, and idling then runs
		// what the click posted.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idle(long ms) throws InterruptedException {
		// Real time passes first, for work off the main thread, and then the main looper is
		// drained.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks for updates by hand and waits for the update dialog that this check shows. */
	private MoxiuUpdateDialog checkForUpdate(ThemeSetting settings) throws Exception {
		// The dialog shown before the click is remembered, so that an update dialog left from an
		// earlier check is not taken for this one.
		Dialog before = ShadowDialog.getLatestDialog();
		click(settings, UPDATE);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MoxiuUpdateDialog && ShadowDialog.getLatestDialog() != before);
		return (MoxiuUpdateDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void theTopRightButtonLeadsToTheSettings() throws Exception {
		ThemeMain main = start(ThemeMain.class, new Intent(app, ThemeMain.class));
		main.findViewById(R.id.more_infos).performClick();
		// The top-right button opens the menu screen, whose setting entry closes the menu and
		// opens the settings.
		MainTopRightDialog menu = next(MainTopRightDialog.class);
		menu.findViewById(R.id.top_right_setting).performClick();
		assertTrue(menu.isFinishing());
		ThemeSetting settings = next(ThemeSetting.class);
		assertEquals("设置", ((TextView) settings.findViewById(R.id.moxiu_desktop_settings_title)).getText().toString());
		assertEquals("(当前版本：1.0)", settings.findPreference("UpdatethemePreferences").getSummary().toString());
	}

	@Test
	public void uncheckingTheStatusBarAsksAndOkClosesTheStarScreen() throws Exception {
		ThemeSetting settings = settings();
		CheckBoxPreference statusbar = (CheckBoxPreference) settings.findPreference("hideStatusbar");
		click(settings, STATUSBAR);
		// A tap unchecks the box and asks for confirmation, and the negative button checks it
		// again. The positive one sends the close broadcast for this package with close false.
		assertFalse(statusbar.isChecked());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(statusbar.isChecked());

		click(settings, STATUSBAR);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.moxiu.star.close.addscreen", sent.getAction());
		assertEquals(app.getPackageName(), sent.getStringExtra("themepkg"));
		assertFalse(sent.getBooleanExtra("close", true));
	}

	@Test
	public void feedbackOpensTheFeedbackScreen() throws Exception {
		click(settings(), FEEDBACK);
		// The feedback screen is detected through the FeedbackAgent log entry.
		assertTrue(ShadowLog.getLogsForTag("FeedbackAgent").stream().anyMatch(l -> l.msg.equals("startFeedbackActivity")));
	}

	@Test
	public void aManualCheckShowsTheNewVersionAndMarksTheSettings() throws Exception {
		ThemeSetting settings = settings();
		// The update row's widget layout changes from the normal layout to the new-version layout
		// once a check finds a newer version. The change is seen on a newly started settings
		// screen.
		assertEquals(R.layout.moxiu_preference_new_version_nor, settings.findPreference("UpdatethemePreferences").getWidgetLayoutResource());
		MoxiuUpdateDialog dialog = checkForUpdate(settings);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.moxiu_setting_update_app_dip)));
		assertEquals("1. 新增明星壁纸\n2. 修复已知问题", dialog.contentText.getText().toString());
		assertEquals(R.layout.moxiu_preference_new_version_have, settings().findPreference("UpdatethemePreferences").getWidgetLayoutResource());
	}

	@Test
	public void aManualCheckSaysWhenTheAppIsNewestOrOffline() throws Exception {
		// With the installed versionCode raised to 2, the check reports that the app is newest.
		// Offline, the no-network toast appears at once, without a wait.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		click(settings(), UPDATE);
		waitFor(() -> app.getString(R.string.moxiu_setting_version_newest).equals(ShadowToast.getTextOfLatestToast()));

		networkOff();
		click(settings(), UPDATE);
		assertEquals(app.getString(R.string.moxiu_setting_update_app_nonetdip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStarPageChecksOnceADayAndShowsNoDialogForAManualUpdate() throws Exception {
		start(ThemeMain.class, new Intent(app, ThemeMain.class));
		// Starting the main screen saves today's date. Once its check returns, it sets send to 1
		// without showing an update dialog.
		assertEquals(T_StaticMethod.getCurrenTimeDate(), ThemeConfigHelper.getUpSaveDate(app));
		waitFor(() -> ThemeConfigHelper.getMoxiuSharePreference(app).getInt("send", -1) == 1);
		idle(300);
		assertFalse(ShadowDialog.getLatestDialog() instanceof MoxiuUpdateDialog);

		// With send removed, a second start on the same day leaves it unset, so the check runs
		// once a day.
		ThemeConfigHelper.getMoxiuSharePreferenceEditor(app).remove("send").commit();
		start(ThemeMain.class, new Intent(app, ThemeMain.class));
		idle(1000);
		assertEquals(-1, ThemeConfigHelper.getMoxiuSharePreference(app).getInt("send", -1));
	}

	@Test
	public void theUpdateIsDownloadedAndInstalled() throws Exception {
		ThemeSetting settings = settings();
		checkForUpdate(settings).sureBtn.performClick();
		DownloadManager downloads = app.getSystemService(DownloadManager.class);
		// The id of the last row in the download query is taken as the update request.
		android.database.Cursor all = downloads.query(new DownloadManager.Query());
		long id = -1;
		while (all.moveToNext()) {
			id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
		}
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		assertEquals("http://soft.vendor.example/update/" + app.getPackageName() + ".apk", shadowOf(request).getUri().toString());
		File temp = new File(CommonUnits.getUpdateApkNameTemp(app));
		assertEquals(temp.getPath(), shadowOf(request).getDestination().getPath());
		// The test writes the server's reply to the temporary file itself and marks the request
		// successful. It then delivers the completion broadcast with the settings screen as
		// Context.
		try (FileOutputStream out = new FileOutputStream(temp)) {
			out.write(get(shadowOf(request).getUri().toString()).getBytes("UTF-8"));
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		completeDownload(settings, id);
		// On completion the app produces updatetheme.apk and starts an install intent with the
		// package archive MIME type.
		assertTrue(new File(CommonUnits.getUpdateApkName(app)).exists());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("updatetheme.apk"));

		DownloadUtils.isDownloading = false;
		checkForUpdate(settings()).sureBtn.performClick();
		// Confirming a second check makes no new download request, and the install intent is
		// started again for the existing file.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("updatetheme.apk"));
	}
}
