/*
 * Robolectric tests of the followed-stars flow, checked through ThemeConfigHelper and the screens'
 * views. MainTopLeftDialog lists the followed stars plus a trailing add cell and hands a picked
 * star back to ThemeMain, which then switches to it or keeps its star on a timeout or the back
 * key. StarSelectMain adds, removes and reorders followed stars and saves each change. setUp makes
 * 寻龙诀 the current star. follow() writes the saved list and must run before the screen under test
 * is started.
 */
package com.telnerel.star;

import static com.telnerel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.pdgrid.PagedDragDropGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ralnelio.theme.xunlongjue31126207.R;

@RunWith(RobolectricTestRunner.class)
public class StarsTest {

	/**
	 * Reassigned from device() before each test and used as the context for ThemeConfigHelper
	 * calls and resource strings.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = device();
		// Every test starts with 寻龙诀 as the current star, and the timeout and back-key tests
		// expect the page to end on this name.
		ThemeConfigHelper.setCurrentStarName(app, "寻龙诀");
	}

	/**
	 * Builds a followed-star bean of special type "role" whose cover URL is built from the name.
	 */
	private static T_SpecialThemeInfo star(String name) {
		T_SpecialThemeInfo star = new T_SpecialThemeInfo();
		star.setSpecialType("role");
		star.setSpecialName(name);
		star.setCoverUrl("http://images.example/star/" + name + ".jpg");
		return star;
	}

	/**
	 * Saves the names as the followed-star list in the order given, so the first name becomes cell
	 * 0 in the dialog.
	 */
	private void follow(String... names) {
		List<T_SpecialThemeInfo> stars = new ArrayList<T_SpecialThemeInfo>();
		for (String name : names) {
			stars.add(star(name));
		}
		ThemeConfigHelper.setSaveYesStar(app, stars);
	}

	/**
	 * Reduces beans to their names so that saved lists can be compared in order with List.of.
	 */
	private static List<String> names(List<T_SpecialThemeInfo> stars) {
		List<String> names = new ArrayList<String>();
		for (T_SpecialThemeInfo s : stars) {
			names.add(s.getSpecialName());
		}
		return names;
	}

	/**
	 * Starts a new dialog on each call; the reorder test opens a fresh one to read the list that
	 * was saved after the drag.
	 */
	private MainTopLeftDialog followed() {
		return start(MainTopLeftDialog.class, new Intent(app, MainTopLeftDialog.class));
	}

	/**
	 * Clicks the image_wrapper view inside the grid child at that index, not the grid item itself.
	 */
	private static void tapCell(MainTopLeftDialog dialog, int position) {
		GridView grid = dialog.findViewById(R.id.add_star_gridview);
		grid.getChildAt(position).findViewById(R.id.image_wrapper).performClick();
	}

	@Test
	public void theFollowedStarsDialogReturnsTheStarPicked() throws Exception {
		follow("寻龙诀", "胡八一");
		MainTopLeftDialog dialog = followed();
		GridView grid = dialog.findViewById(R.id.add_star_gridview);
		// Two followed stars plus the add cell give 3 items, and the add cell at index 2 carries
		// the name "add".
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("add", ((T_SpecialThemeInfo) grid.getAdapter().getItem(2)).getSpecialName());

		// Cell 0 is the current star 寻龙诀, so tapping it only shows the same-star toast.
		tapCell(dialog, 0);
		assertEquals(app.getString(R.string.moxiu_net_tongyigestar), ShadowToast.getTextOfLatestToast());
		// The add cell opens StarSelectMain.
		tapCell(dialog, 2);
		assertEquals(StarSelectMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Picking a different star finishes the dialog with RESULT_OK and puts the chosen bean
		// under the "currentstar" extra.
		tapCell(dialog, 1);
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		T_SpecialThemeInfo picked = shadowOf(dialog).getResultIntent().getParcelableExtra("currentstar");
		assertEquals("胡八一", picked.getSpecialName());
	}

	@Test
	public void withoutSavedStarsTheDefaultStarIsShownAndOfflineATapToasts() throws Exception {
		// Nothing is followed here, so the dialog is expected to show the current star 寻龙诀 first.
		MainTopLeftDialog dialog = followed();
		GridView grid = dialog.findViewById(R.id.add_star_gridview);
		assertEquals("寻龙诀", ((T_SpecialThemeInfo) grid.getAdapter().getItem(0)).getSpecialName());
		// With the network off, the add cell, at index 1 after the single star, shows a toast and
		// leaves the dialog open.
		networkOff();
		tapCell(dialog, 1);
		assertEquals(app.getString(R.string.moxiu_addstar_nonet_noenter), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isFinishing());
		// An ACTION_DOWN at 0,0 passed to onTouchEvent is enough to close the dialog.
		long t = SystemClock.uptimeMillis();
		dialog.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(dialog.isFinishing());
		// A second instance checks that the menu key closes the dialog as well.
		MainTopLeftDialog again = followed();
		again.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(again.isFinishing());
	}

	/** Picks the star in the followed stars dialog that the star page opened for a result. */
	private ThemeMain pick(String name) throws Exception {
		// Following 寻龙诀 first puts the target star at cell 1 of the dialog.
		follow("寻龙诀", name);
		ThemeMain main = start(ThemeMain.class, new Intent(app, ThemeMain.class));
		// A visible btn06 is taken as the sign that the page has finished loading.
		waitFor(() -> main.findViewById(R.id.btn06).getVisibility() == View.VISIBLE);
		Intent open = new Intent(main, MainTopLeftDialog.class);
		// The dialog is started from the same Intent the page passed to startActivityForResult.
		// receiveResult then delivers the dialog's result code and intent back to the page under
		// that Intent, so the page sees the full round trip.
		main.startActivityForResult(open, 0xA001);
		MainTopLeftDialog dialog = start(MainTopLeftDialog.class, open);
		tapCell(dialog, 1);
		shadowOf(main).receiveResult(open, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		return main;
	}

	@Test
	public void aPickedStarReplacesThePage() throws Exception {
		ThemeMain main = pick("胡八一");
		TextView title = main.findViewById(R.id.detail_title);
		// The switch ends asynchronously, so the test polls until the title shows the new name and
		// is visible.
		waitFor(() -> "胡八一".equals(title.getText().toString()) && title.getVisibility() == View.VISIBLE);
		assertEquals("胡八一", ThemeConfigHelper.getCurrentStarName(app));
		// The background becomes the new star's first wallpaper, found under the theme's wallpaper
		// folder in a subfolder named after the star.
		assertEquals(T_StaticConfig.getWallpaperByThemePackageName(app) + "胡八一/hby01.jpg", ThemeConfigHelper.getMainBgThemeImagePath(app));
		// The new star brings its own channels: text1 changes from 图集, text3 reads 百科, and btn04
		// is hidden.
		assertEquals("剧照", ((TextView) main.findViewById(R.id.channel_image_text1)).getText().toString());
		assertEquals("百科", ((TextView) main.findViewById(R.id.channel_image_text3)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.btn04).getVisibility());
	}

	/**
	 * Collects live threads whose names start with "Timer-", the prefix java.util.Timer gives its
	 * threads by default.
	 */
	private static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		return timers;
	}

	@Test
	public void whenTheServerDoesNotAnswerThePreviousStarComesBack() throws Exception {
		// The snapshot is taken before the pick, so only timer threads started during this test
		// are checked afterwards.
		Set<Thread> before = timers();
		ThemeMain main = pick("无名氏");
		// Sleeps 8.5 s of real time so that the switch to 无名氏 times out, then idles the main
		// looper to run the work the timeout posted.
		Thread.sleep(8500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.moxiu_net_request_timeout), ShadowToast.getTextOfLatestToast());
		assertEquals("寻龙诀", ((TextView) main.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("寻龙诀", ThemeConfigHelper.getCurrentStarName(app));
		// Each timer thread new since the snapshot gets up to one second to end, and any that is
		// still alive fails the test.
		for (Thread timer : timers()) {
			if (!before.contains(timer)) {
				timer.join(1000);
				assertFalse("the timeout's timer thread ends once it has fired", timer.isAlive());
			}
		}
	}

	@Test
	public void aSwitchGivenUpWithBackKeepsThePagesStar() throws Exception {
		ThemeMain main = pick("胡八一");
		// Back is pressed 2.5 s into the switch. The page must keep 寻龙诀, its 图集 caption and the
		// visible btn06.
		Thread.sleep(2500);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("寻龙诀", ((TextView) main.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("图集", ((TextView) main.findViewById(R.id.channel_image_text1)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn06).getVisibility());
	}

	@Test
	public void emptiedStarListsAreSaved() throws Exception {
		follow("寻龙诀");
		StarSelectMain select = start(StarSelectMain.class, new Intent(app, StarSelectMain.class));
		PagedDragDropGrid grid = select.findViewById(R.id.column_edit_grid_gv);
		// idle() is called around the click so the grid's children exist before getChildAt and the
		// click's effects have run before the check.
		idle();
		grid.getChildAt(0).performClick();
		idle();
		// Removing the only followed star reads back as null, not as an empty list.
		assertNull(ThemeConfigHelper.getSaveYesStar(app));

		ThemeConfigHelper.setSaveNoStar(app, List.of(star("胡八一")));
		// Saving an empty list over a non-empty one also reads back as null, and this holds for
		// the not-followed list too.
		ThemeConfigHelper.setSaveNoStar(app, new ArrayList<T_SpecialThemeInfo>());
		assertNull(ThemeConfigHelper.getSaveNoStar(app));
	}

	/**
	 * Advances the main looper 100 ms of virtual time and runs whatever was posted in that span.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void addRemoveAndReorderTheFollowedStars() throws Exception {
		follow("寻龙诀");
		StarSelectMain select = start(StarSelectMain.class, new Intent(app, StarSelectMain.class));
		GridView available = select.findViewById(R.id.column_edit_gv_gvcolumn);
		// 7 stars are expected to be available, and the followed 寻龙诀 must not be among
		// ThemeMain.allstars.
		waitFor(() -> available.getAdapter().getCount() == 7);
		assertFalse(names(ThemeMain.allstars).contains("寻龙诀"));

		// Each click on position 0 adds whichever star is first at that moment, because an added
		// star leaves the available grid. The saved list therefore grows in click order up to six
		// entries.
		for (int i = 0; i < 5; i++) {
			available.performItemClick(null, 0, 0);
		}
		assertEquals(List.of("寻龙诀", "胡八一", "王凯旋", "Shirley杨", "大金牙", "丁思甜"), names(ThemeConfigHelper.getSaveYesStar(app)));
		// A seventh followed star is refused with a toast, and the available grid keeps its 2
		// remaining stars (7 - 5).
		available.performItemClick(null, 0, 0);
		assertEquals(app.getString(R.string.moxiu_addstar_six), ShadowToast.getTextOfLatestToast());
		assertEquals(2, available.getAdapter().getCount());

		PagedDragDropGrid grid = select.findViewById(R.id.column_edit_grid_gv);
		idle();
		// Removing cell 1 (胡八一) drops it from the saved list and puts it back in the available
		// grid, so the count goes from 2 to 3.
		grid.getChildAt(1).performClick();
		idle();
		assertEquals(List.of("寻龙诀", "王凯旋", "Shirley杨", "大金牙", "丁思甜"), names(ThemeConfigHelper.getSaveYesStar(app)));
		assertEquals(3, available.getAdapter().getCount());

		// A long click starts dragging cell 0, and a move then an up over the centre of cell 2
		// drop it there. The two cells swap places: 寻龙诀 and Shirley杨 trade, 王凯旋 stays at 1, and
		// the new order is both saved and redrawn.
		grid.getChildAt(0).performLongClick();
		View target = grid.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(List.of("Shirley杨", "王凯旋", "寻龙诀", "大金牙", "丁思甜"), names(ThemeConfigHelper.getSaveYesStar(app)));
		assertEquals("Shirley杨", ((TextView) grid.getChildAt(0).findViewById(R.id.column_tv_newstitle)).getText().toString());

		// A freshly opened dialog reads the reordered list, so Shirley杨 comes first.
		GridView dialogGrid = followed().findViewById(R.id.add_star_gridview);
		assertEquals("Shirley杨", ((T_SpecialThemeInfo) dialogGrid.getAdapter().getItem(0)).getSpecialName());
	}
}
