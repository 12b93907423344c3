/*
 * Robolectric tests of the star content list screen for news, video and music feeds, served by the
 * local HTTP server. Each test opens StarNeiRongCate through PhotoChannelTest.feature and waits
 * until rows follow the header row. It then checks row fields, paging, the offline failure view,
 * link taps, and the long press that saves the header picture.
 */
package com.telnerel.star;

import static com.telnerel.AppTestSupport.*;
import static com.telnerel.star.PhotoChannelTest.feature;
import static com.telnerel.star.PhotoChannelTest.list;
import static com.telnerel.star.PhotoChannelTest.scrollToEnd;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.view.RecyclingImageView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ralnelio.theme.xunlongjue31126207.R;

@RunWith(RobolectricTestRunner.class)
public class ContentChannelTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = device();
	}

	/**
	 * A count above 1 means at least one data row has arrived after the header at position 0. The
	 * title view must show the category title passed in.
	 */
	private StarNeiRongCate open(String type, String kind, String title) throws Exception {
		StarNeiRongCate cate = start(StarNeiRongCate.class, feature(StarNeiRongCate.class, type, kind, title, "寻龙诀"));
		waitFor(() -> list(cate).getAdapter().getCount() > 1);
		assertEquals(title, ((TextView) cate.findViewById(R.id.cate_list_title)).getText().toString());
		return cate;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newsVideoAndMusicRowsShowTheirFieldsUnderTheFirstPicture() throws Exception {
		StarNeiRongCate news = open("news", "News", "新闻");
		// Child 1 is the first item. Child 0 is the header with the large picture, whose drawable
		// is waited for below.
		View row = list(news).getChildAt(1);
		assertEquals("寻龙诀定档", text(row, R.id.TextView_catetitle));
		assertEquals("发布：2015-12-01", text(row, R.id.TextView_catetitle_dres));
		assertNotNull(((RecyclingImageView) row.findViewById(R.id.moxiu_xinwen_logo)).getDrawable());
		RecyclingImageView header = list(news).getChildAt(0).findViewById(R.id.cate_hot_recommend_img);
		waitFor(() -> header.getDrawable() != null);

		StarNeiRongCate video = open("vedio", "Vedio", "视频");
		View clip = list(video).getChildAt(1);
		assertEquals("终极预告", text(clip, R.id.TextView_catetitle));
		assertEquals("时长：01:00", text(clip, R.id.TextView_cate_long));
		assertEquals("发布：2015-12-01", text(clip, R.id.TextView_cate_realse));
		waitFor(() -> ((RecyclingImageView) clip.findViewById(R.id.moxiu_xinwen_logo)).getDrawable() != null);

		StarNeiRongCate music = open("music", "Music", "音乐");
		View song = list(music).getChildAt(1);
		assertEquals("寻龙诀主题曲", text(song, R.id.TextView_catetitle));
		assertEquals("寻龙诀：寻龙诀主题曲", text(song, R.id.TextView_catetitle_dres));
		assertNotNull(((RecyclingImageView) song.findViewById(R.id.moxiu_yinyue_logo)).getDrawable());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageThenSaysItIsTheEnd() throws Exception {
		StarNeiRongCate news = open("news", "News", "新闻");
		ListView list = list(news);
		// The first page gives 4 rows after the header. The first scroll to the end adds 2, making
		// 7, and the second finds nothing more and shows the end toast.
		assertEquals(1 + 4, list.getAdapter().getCount());
		View loading = news.findViewById(R.id.listwait_layout2);
		scrollToEnd(list, loading);
		assertEquals(1 + 6, list.getAdapter().getCount());
		scrollToEnd(list, loading);
		assertEquals("到底啦！更多信息看其它的分类哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkTheFailViewShowsAndATapLoadsAgain() throws Exception {
		// The network is off before the screen starts, so the failure view is visible at once. A
		// tap on it after the network is back loads the first page.
		networkOff();
		StarNeiRongCate music = start(StarNeiRongCate.class, feature(StarNeiRongCate.class, "music", "Music", "音乐", "寻龙诀"));
		View fail = music.findViewById(R.id.wallpaperloadingfail);
		assertEquals(View.VISIBLE, fail.getVisibility());
		networkOn();
		fail.performClick();
		waitFor(() -> list(music).getAdapter().getCount() == 1 + 4);
	}

	@Test
	public void aRowTapOpensItsLinkInABrowser() throws Exception {
		StarNeiRongCate video = open("vedio", "Vedio", "视频");
		// Row 2 is the second clip, and its tap starts an ACTION_VIEW intent for its link.
		list(video).getChildAt(2).performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example/vedio/%E5%AF%BB%E9%BE%99%E8%AF%80/1", browser.getDataString());
	}

	/**
	 * Fetches the server's JSON array of recorded posts and counts those whose "do" field equals
	 * what. Tests compare these counts before and after an action.
	 */
	private static int posts(String what) throws Exception {
		JSONArray all = new JSONArray(get("http://api.c.starcom.example/_posts"));
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			if (what.equals(all.getJSONObject(i).getString("do"))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void aLongPressOnTheHeaderSavesItsPictureAndCountsIt() throws Exception {
		StarNeiRongCate news = open("news", "News", "新闻");
		int views = posts("Wallpaper.View");
		int downloads = posts("Wallpaper.Download");
		list(news).getChildAt(0).performLongClick();
		// The header item's picture is expected as null.jpg in this package's wallpaper directory.
		File saved = new File(T_StaticConfig.getWallpaperByThemePackageName(app) + "null.jpg");
		// A long press saves the file, posts one download and one view, and sends a media-scan
		// broadcast.
		waitFor(() -> saved.exists() && posts("Wallpaper.Download") == downloads + 1);
		assertEquals(views + 1, posts("Wallpaper.View"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
	}
}
