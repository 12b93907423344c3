/*
 * Robolectric tests of the star photo channel: the two-per-row wallpaper list with its ad banner,
 * paging and offline retry. They also cover Parcel round trips of the beans, the wallpaper detail
 * pager, download, set and delete, and the full-screen preview. feature(), list() and
 * scrollToEnd() are shared with ContentChannelTest. Screens the app asks for are taken from the
 * shadow application and started by hand, because Robolectric records startActivity calls instead
 * of launching them.
 */
package com.telnerel.star;

import static com.telnerel.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerel.PhoneWallpaperManager;
import com.telnerel.star.beans.AlbumInfoBean;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.view.RecyclingImageView;
import com.telnerel.star.view.TouchImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import ralnelio.theme.xunlongjue31126207.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoChannelTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = device();
	}

	/** What ThemeMain hands over for the star's photo feature. */
	static Intent feature(Class<?> screen, String type, String kind, String title, String star) throws Exception {
		// The category info travels as the "content" extra. Its data URL names the feed kind and
		// the star, with the star URL-encoded in UTF-8, so each test picks its feed by kind and
		// star.
		T_InfoMationInfo info = new T_InfoMationInfo();
		info.setCateTypes(type);
		info.setCatename(title);
		info.setCateDataUrl("http://api.themestore.example/extra.php?do=Star." + kind + "&star=" + URLEncoder.encode(star, "UTF-8"));
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("content", info);
	}

	private CateDetail photos() throws Exception {
		CateDetail cate = start(CateDetail.class, feature(CateDetail.class, "photo", "Photo", "图集", "寻龙诀"));
		// The list holds a header row at position 0, so a count above 1 means the first page has
		// arrived.
		waitFor(() -> list(cate).getAdapter().getCount() > 1);
		return cate;
	}

	static ListView list(android.app.Activity a) {
		return a.findViewById(R.id.cate_hot_listview);
	}

	/** Scrolls to the last row and waits while the next page loads. */
	static void scrollToEnd(ListView list, View loading) throws Exception {
		// Selecting the last row and idling lays it out. The list's own scroll listener is then
		// called with SCROLL_STATE_IDLE, and the wait ends once the loading view is GONE again.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> loading.getVisibility() == View.GONE);
	}

	@Test
	public void theListShowsTwoWallpapersARowWithTheAdAndPagesToTheEnd() throws Exception {
		CateDetail cate = photos();
		assertEquals("图集", ((TextView) cate.findViewById(R.id.cate_list_title)).getText().toString());
		ListView list = list(cate);
		// One header plus two rows from the first page; the banner gallery holds a single ad.
		assertEquals(1 + 2, list.getAdapter().getCount());
		Gallery banner = cate.findViewById(R.id.gallery1);
		assertEquals(1, banner.getAdapter().getCount());
		waitFor(() -> ((RecyclingImageView) list.getChildAt(1).findViewById(R.id.weekhot_image_view02)).getDrawable() != null);

		View loading = cate.findViewById(R.id.listwait_layout2);
		scrollToEnd(list, loading);
		// The first scroll adds two rows and the second shows no toast. Only the third shows the
		// end toast.
		assertEquals(1 + 4, list.getAdapter().getCount());
		scrollToEnd(list, loading);
		assertNull(ShadowToast.getTextOfLatestToast());
		scrollToEnd(list, loading);
		assertEquals("到底啦！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkTheFailViewShowsAndATapLoadsAgain() throws Exception {
		// Offline at start, the failure view is visible. After a tap with the network back, the
		// first page loads and the view is hidden again.
		networkOff();
		CateDetail cate = start(CateDetail.class, feature(CateDetail.class, "photo", "Photo", "图集", "寻龙诀"));
		View fail = cate.findViewById(R.id.wallpaperloadingfail);
		assertEquals(View.VISIBLE, fail.getVisibility());
		networkOn();
		fail.performClick();
		waitFor(() -> list(cate).getAdapter().getCount() == 1 + 2);
		assertEquals(View.GONE, fail.getVisibility());

		// With the caches cleared, the star 无名氏 also ends on the failure view, even online.
		freshProcess();
		CateDetail nobody = start(CateDetail.class, feature(CateDetail.class, "photo", "Photo", "图集", "无名氏"));
		waitFor(() -> nobody.findViewById(R.id.wallpaperloadingfail).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aBannerTapOpensTheAdInABrowser() throws Exception {
		CateDetail cate = photos();
		Gallery banner = cate.findViewById(R.id.gallery1);
		// The first child of linearLayout1 holds the indicator images for the banner items, and
		// the first one is drawn from the focused drawable.
		ViewGroup dots = (ViewGroup) ((ViewGroup) cate.findViewById(R.id.linearLayout1)).getChildAt(0);
		Drawable current = ((ImageView) dots.getChildAt(0)).getDrawable();
		assertEquals(R.drawable.a_appstore_banner_yes_focus, shadowOf(current).getCreatedFromResId());
		banner.performItemClick(banner.getChildAt(0), 0, 0);
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example/ad/xunlongjue", browser.getDataString());
	}

	@Test
	public void wallpapersAndAlbumsKeepAllTheirFieldsThroughAParcel() {
		SearchInfo info = new SearchInfo();
		info.setResid("xlj000");
		info.setId(7);
		info.setFrom("cate");
		info.setCateTimeLong("01:00");
		Parcel parcel = Parcel.obtain();
		info.writeToParcel(parcel, 0);
		// Reading must start from position 0, where writeToParcel began.
		parcel.setDataPosition(0);
		SearchInfo back = SearchInfo.CREATOR.createFromParcel(parcel);
		assertEquals("xlj000", back.getResid());
		assertEquals(7, back.getId());
		assertEquals("cate", back.getFrom());
		assertEquals("01:00", back.getCateTimeLong());

		AlbumInfoBean album = new AlbumInfoBean();
		album.setTitle("寻龙诀");
		album.setDate("2015-12-01");
		album.setDownNum("12");
		parcel = Parcel.obtain();
		album.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		AlbumInfoBean albumBack = AlbumInfoBean.CREATOR.createFromParcel(parcel);
		assertEquals("寻龙诀", albumBack.getTitle());
		assertEquals("2015-12-01", albumBack.getDate());
		assertEquals("12", albumBack.getDownNum());
	}

	/**
	 * Taps the tile with the given id in the given list row, then starts the WallPaperDetail
	 * screen that the tap asked for.
	 */
	private WallPaperDetail openTile(int row, int id) throws Exception {
		CateDetail cate = photos();
		list(cate).getChildAt(row).findViewById(id).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(WallPaperDetail.class.getName(), intent.getComponent().getClassName());
		return start(WallPaperDetail.class, intent);
	}

	private static RecyclingImageView picture(WallPaperDetail detail) {
		// The pager holds several pages with the same ids, and findViewById returns the first
		// match among the pager's children.
		return detail.findViewById(R.id.onlinedetailviewpaper).findViewById(R.id.wallpaper_detail_pic);
	}

	@Test
	public void aTileOpensTheDetailAtItsPlaceAndSwipingPagesThrough() throws Exception {
		WallPaperDetail detail = openTile(1, R.id.image_hot_layout02);
		TextView title = detail.findViewById(R.id.detail_title);
		assertEquals("胡八一 ", title.getText().toString());
		android.support.v4.view.ViewPager pager = detail.findViewById(R.id.onlinedetailviewpaper);
		// Tile 02 of row 1 opens the detail at pager item 1. Moving to item 2 changes the title
		// once the looper idles. The titles end with a space.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("王凯旋 ", title.getText().toString());
		// The page the pager holds last must finish loading, shown by its alldialog view turning
		// GONE.
		waitFor(() -> {
			View page = pager.getChildAt(pager.getChildCount() - 1);
			return page.findViewById(R.id.alldialog).getVisibility() == View.GONE;
		});
	}

	@Test
	public void downloadSetAndDeleteAWallpaper() throws Exception {
		WallPaperDetail detail = openTile(1, R.id.image_hot_layout01);
		Button button = detail.findViewById(R.id.download_wallpaper_btn);
		// The button's tag records its state. It changes from 下载 to 设为壁纸 once xlj000.jpg is
		// written.
		assertEquals("下载", button.getTag());
		button.performClick();
		File file = new File(T_StaticConfig.getWallpaperByThemePackageName(app) + "xlj000.jpg");
		waitFor(() -> file.exists() && "设为壁纸".equals(button.getTag()));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// A finished download sends a success broadcast, and a media-scan broadcast for exactly
		// the saved file path.
		assertTrue(sent.stream().anyMatch(i -> "com.moxiu.downloadsuccess".equals(i.getAction())));
		assertTrue(sent.stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
				&& i.getData().getPath().equals(file.getPath())));

		Thread.sleep(450);
		button.performClick();
		// Setting the wallpaper hands the wallpaper manager a bitmap twice the display width. The
		// last broadcast is then ThemeMain.wallpaperaction.
		assertEquals(2 * detail.getWindowManager().getDefaultDisplay().getWidth(), PhoneWallpaperManager.takeWallpaper().getWidth());
		assertEquals(ThemeMain.wallpaperaction, sent.get(sent.size() - 1).getAction());

		detail.findViewById(R.id.detail_delelte).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the delete dialog removes the file and returns the button to its download
		// state.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		assertEquals("下载", button.getTag());
	}

	@Test
	public void aTapOnALoadedPictureOpensTheFullScreenPreview() throws Exception {
		WallPaperDetail detail = openTile(1, R.id.image_hot_layout01);
		// The tap is made only after the picture has loaded. The preview shows the very same
		// Drawable object, and tapping w_fullbg2 finishes it.
		waitFor(() -> picture(detail).getHasLoaded());
		Thread.sleep(450);
		picture(detail).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		WallpaerFullScren full = start(WallpaerFullScren.class, intent);
		TouchImageView image = full.findViewById(R.id.w_fullscreen_Image);
		assertSame(picture(detail).getDrawable(), image.getDrawable());
		full.findViewById(R.id.w_fullbg2).performClick();
		assertTrue(full.isFinishing());
	}
}
