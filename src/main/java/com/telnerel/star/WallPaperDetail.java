/*
 * Shows a swipeable full-screen pager of wallpapers built from a list of SearchInfo entries, and
 * lets the user download the current one, set it as wallpaper once its file exists, or delete it.
 * onCreate runs ininCurrentStar, then intitView to bind the views and create the handler, then
 * InitEvent, which needs both to resolve the list, build the adapter and attach the listeners. The
 * page listener, the button listeners and the download callbacks share positon, info, myfile and
 * isdownload, so the page selected decides which file they act on. A download streams into a .tmp
 * file, reports progress through handler messages and is renamed to .jpg on success.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.config.OperateConfigFun;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.fragment.ImageDetailFragment;
import com.telnerel.star.util.ImageCache;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.util.Wallpaper_DataSet;
import com.telnerel.star.view.ExtendedViewPager;
import com.telnerel.star.view.RecyclingImageView;
import com.telnerel.star.view.T_CircleProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallPaperDetail extends FragmentActivity {

	private ImageView btn_back;
	private Button download;
	private TextView title;
	private TextView author_say;
	private T_CircleProgress downLoadPro;
	private RecyclingImageView detail_img;
	private RelativeLayout titlecontent;
	private LinearLayout imgbg;
	private RelativeLayout detail_bottom;
	private TextView dowmnum;
	private ImageFetcher mImageFetcher;
	private Display display;
	private int mImageThumbSize;
	private File myfile;
	/**
	 * Edge flags for onPageScrolled: at either end, the first unchanged offset only arms the flag,
	 * and later unchanged offsets show the end-of-list toast.
	 */
	private boolean isfirst;
	private boolean isfirstlast;
	private ExtendedViewPager detailpaper;
	private Intent intent;
	private ImagePagerAdapter imagePagerAdapter;
	private SearchInfo searchInfo;
	/**
	 * Index of the page on screen; read from the intent as the start page, updated in
	 * onPageSelected, and passed to the delete dialog and the success message.
	 */
	private int positon;
	private ArrayList<SearchInfo> searchinfos;
	private FinalHttp http;
	private boolean isVertical;
	private T_ImageLoader imageLoader;
	private int cateid;
	private String from;
	private String fromtag;
	private String from1;
	/**
	 * Item of the current page; the file paths for download, set and delete are all built from its
	 * resid.
	 */
	private SearchInfo info;
	private ImageView delete;
	private int fromalbum;
	/**
	 * Download folder, used as a plain string prefix: the file path is preUrl followed by resid
	 * and ".jpg", so resid "42" gives preUrl + "42.jpg".
	 */
	private String preUrl;
	private String album_id;
	/**
	 * Handle of the running download, kept so that onDestroy can stop it.
	 */
	private HttpHandler<File> httpHandler;
	private boolean Iscancle;// 是否停止
	/**
	 * While true, the touch listener swallows swipes, so the page, and with it info, cannot change
	 * under a running download.
	 */
	private boolean isdownload;// 是否正在下载
	private int frombanner;
	private boolean iswallPaperchange;// 壁纸切换了
	/**
	 * Editor for the preferences opened in InitEvent; it stays null if opening them throws.
	 */
	private SharedPreferences.Editor settings;
	/**
	 * Reused across clicks; only the cateid key is written, so each download overwrites the
	 * previous value.
	 */
	HashMap<String, String> map = new HashMap<String, String>();// 友盟上传所用map
	protected boolean isLoadingNextPageData;
	private int AlbumPosition;
	public int useState;
	public boolean use;
	/**
	 * Source of the list: InitEvent sets 2 when a list is resolved, and the download click picks
	 * its analytics events by this value, with any other value falling to default.
	 */
	private int type;
	private Handler handler;
	/**
	 * Last fragment touched: getItem, destroyItem, InitEvent and onPageSelected all overwrite it,
	 * so it need not be the visible page.
	 */
	ImageDetailFragment fragment;
	HashMap<String, String> catetag = new HashMap<String, String>();

	public static boolean isAuto = false;// 自动切换
	String currentStarName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup, including a start position outside the list, is caught here
		// and closes the activity; an OutOfMemoryError is only logged and the activity stays open.
		try {
			this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.galleryitems);
			http = new FinalHttp();
			preUrl = T_StaticConfig.getWallpaperByThemePackageName(this);
			isVertical = false;
			ininCurrentStar();
			// Order matters: intitView binds the views and creates the handler that InitEvent
			// reads and wires up.
			intitView();
			InitEvent();
			// 新增壁纸Activity栈 用于结束
			T_ActivityTaskManager.getInstance().putActivity("WallPaperDetail",
					this);

		} catch (Exception e) {
			finish();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据文件路径更改媒体库状态
	 * 
	 * @param filePath
	 */
	public void fileScan(String filePath) {
		Uri data = Uri.parse("file://" + filePath);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

	/**
	 * 根据路径遍历文件，实现更新文件夹中的图片和视频。
	 * 
	 * @param path
	 */
	public void folderScan(String path) {
		// Walks the tree depth first: each file whose name contains ".jpg" anywhere is scanned,
		// and each subdirectory recurses; a path that is not a directory does nothing.
		File file = new File(path);
		if (file.isDirectory()) {
			File[] array = file.listFiles();

			for (int i = 0; i < array.length; i++) {
				File f = array[i];
				if (f.isFile()) {
					// 判断文件类型
					if (f.getName().contains(".jpg")) {
						// 只通知媒体库更新文件类型
						fileScan(f.getAbsolutePath());
						continue;
					} else {
						continue;
					}
				} else {
					folderScan(f.getAbsolutePath());
					continue;
				}
			}
		}
	}

	/**
	 * Static form of fileScan for callers that only have a Context; the download success callback
	 * uses it so the saved .jpg shows up in galleries.
	 */
	public static void scanPhotos(String filePath, Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.parse("file://" + filePath);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The download is stopped here only on a 2G connection; otherwise it keeps running after
		// the activity is gone.
		if (T_StaticMethod.is2G(this)) {
			if (httpHandler != null) {
				httpHandler.stop();
				httpHandler.cancel(true);
			}
		}
		// Drops the bitmaps cached by the fetcher created in intitView.
		if (mImageFetcher != null)
			mImageFetcher.clearCache();
		if (detailpaper != null) {
			try {
				detailpaper.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (imagePagerAdapter != null)
			imagePagerAdapter = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity here, and the result of super is still returned, so
		// the default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				clearFragmentData();
				finish();
			} catch (Exception e) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void clearFragmentData() {
		if (imagePagerAdapter != null) {
			int count = imagePagerAdapter.getCount();
			for (int i = 0; i < count; i++) {
				if (imagePagerAdapter != null) {
					ImageDetailFragment detailFragment = (ImageDetailFragment) imagePagerAdapter
							.getItem(i);
					if (detailFragment != null) {
					}
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button closes the screen the same way back does.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	private void InitEvent() {
		try {
			// Opened first so that download success and delete can later write the isdelete flag;
			// a failure here is only logged.
			settings = getSharedPreferences("moxiu_theme_config",
					android.content.Context.MODE_WORLD_READABLE).edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Makes sure the download folder exists before any .tmp file is written into it.
		File file = new File(preUrl);
		if (file != null) {
			if (!file.exists())
				file.mkdirs();
		}
		intent = getIntent();
		// Start page, category id and star name come from the launching intent; missing int extras
		// default to 0.
		positon = intent.getIntExtra("position", 0);
		cateid = intent.getIntExtra("cateid", 0);
		currentStarName = intent.getStringExtra("custar");
		// Cache key: the constant, cateid and 10000 are added as numbers before the star name is
		// appended, so cateid 3 adds 10003 to the constant and the name follows the sum.
		fromtag = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_CATE_DETAIL + cateid
				+ 10000+currentStarName;
		Wallpaper_DataSet instance = Wallpaper_DataSet.getInstance();
		WallpaperPageInfoBean infoBean = instance
				.getWallpaperSearchCollection(fromtag);
		if ((infoBean != null) && (infoBean.getSearchInfos() != null)
				&& infoBean.getSearchInfos().size() > 0) {
			searchinfos = infoBean.getSearchInfos();
			// An odd-length list loses its last entry so the count is even, e.g. 7 items become 6;
			// a start position pointing at the dropped entry then throws, and onCreate finishes.
			if (searchinfos.size() % 2 == 1) {
				searchinfos.remove(searchinfos.size() - 1);
			}
			info = searchinfos.get(positon);
			type = 2;
		} else if ("cate".equals(from)) {
			fromtag = "";
			if (from1 != null && from1.equals("cate1")) {
				frombanner = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_CATE_DETAIL
						+ cateid + 10000;
			} else if (from1 != null && from1.equals("cate2")) {
				frombanner = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_CATE_DETAIL
						+ cateid + 20000;
			}
			infoBean = instance.getWallpaperCollection(frombanner);
			if ((infoBean != null) && (infoBean.getSearchInfos() != null)
					&& infoBean.getSearchInfos().size() > 0) {
				searchinfos = infoBean.getSearchInfos();
				info = searchinfos.get(positon);
			} else {
				searchinfos = intent.getParcelableArrayListExtra("info");
				if (searchinfos != null && searchinfos.size() > 0) {
					info = searchinfos.get(positon);
				}
			}
			type = 2;
		}
		// replaceAll treats ".jpg" as a regular expression whose dot matches any character;
		// "sea.jpg" is shown as "sea ".
		if (info != null) {
			String replaceAll = info.getTitle().replaceAll(".jpg", " ");
			title.setText(replaceAll);
		} else {
			// A blank SearchInfo keeps info non-null for the listeners set up below.
			info = new SearchInfo();
			title.setText("");
		}
		// 初始化ViewPager
		imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				searchinfos.size());
		detailpaper.setAdapter(imagePagerAdapter);
		detailpaper.setCurrentItem(positon);
		if (imagePagerAdapter != null) {
			// getItem creates a fresh instance on every call, so this one is not necessarily the
			// fragment the pager shows.
			fragment = (ImageDetailFragment) imagePagerAdapter
					.getItem(positon);
			fragment.setUserVisibleHint(true);
		}
		// ViewPager raises limits below 1 to 1, so one neighbouring page on each side is still
		// kept.
		detailpaper.setOffscreenPageLimit(0);
		// 下载过程中禁止viewPager左右滑动
		detailpaper.setOnTouchListener(new View.OnTouchListener() {
			private int xSpan, ySpan;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean b = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The press point is recorded so that ACTION_UP can measure the horizontal
					// travel.
					xSpan = (int) event.getX();
					ySpan = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// During a download the gesture is consumed and paging is disabled; a
					// horizontal move of more than 40 px, e.g. down at x=100 and up at x=150, also
					// shows the please-wait toast.
					if (isdownload) {
						detailpaper.setScanScroll(false);
						detailpaper.requestDisallowInterceptTouchEvent(true);
						if (Math.abs(xSpan - event.getX()) > 40) {
							try {
								Toast.makeText(WallPaperDetail.this,
										"正在下载中，请稍候...",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						b = true;
					} else {
						// Outside a download, paging is re-enabled on release so the next swipe
						// works.
						detailpaper.setScanScroll(true);
						detailpaper.requestDisallowInterceptTouchEvent(false);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// 下载时不允许滑动
					if (!isdownload) {
						// 允许viewPager左右滑动
						detailpaper.requestDisallowInterceptTouchEvent(false);
					} else {
						detailpaper.setScanScroll(false);
						detailpaper.requestDisallowInterceptTouchEvent(true);
						// Returning true for moves while downloading keeps the pager from acting
						// on them.
						b = true;
					}
					break;
				default:
					break;
				}
				// false leaves the event to the pager's normal handling.
				return b;
			}
		});
		if (info != null) {
			myfile = new File(preUrl + info.getResid() + ".jpg");
			if (!myfile.exists()) {
				myfile = new File(
						T_StaticConfig
								.getWallpaperByThemePackageName(WallPaperDetail.this)
								+ info.getResid() + ".jpg");
			}
		}
		// The button state follows the file on disk, and the click handler compares these exact
		// tag strings to choose between setting and downloading.
		if (myfile != null && myfile.exists()) {
			try {
				download.setBackgroundResource(R.drawable.wp_downloaded_bg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			download.setTag("设为壁纸");
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
			try {
				download.setBackgroundResource(R.drawable.wp_downloading_bg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			download.setTag("下载");
		}
		detailpaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Last offset seen, compared in onPageScrolled to detect a drag that cannot move past
			// either end.
			private int lastvalue; // 记录上一次偏移量
			private String url;

			@Override
			public void onPageSelected(int position) {
				try {
					// Browse analytics are sent only when type is 2.
					if (type == 2) {
						catetag.put("cateid", cateid + "");
						MobclickAgent.onEvent(WallPaperDetail.this,
								"mx_wallpaper_xiangqing_liulan", catetag);
					}
					download.setVisibility(View.VISIBLE);
					if (imagePagerAdapter != null) {
						// instantiateItem hands back the fragment the adapter already holds for
						// this position and creates one only if needed.
						fragment = (ImageDetailFragment) imagePagerAdapter
								.instantiateItem(detailpaper, position);
						RecyclingImageView imageView = (RecyclingImageView) fragment
								.getView().findViewById(
										R.id.wallpaper_detail_pic);
						RelativeLayout alldialogLayout = (RelativeLayout) fragment
								.getView().findViewById(R.id.alldialog);
						RelativeLayout loadFailLayout = (RelativeLayout) fragment
								.getView().findViewById(R.id.loadfail);

					}
					// The new page becomes the target of download, set and delete, and the file
					// check below repaints the buttons for it.
					positon = position;
					info = searchinfos.get(position);
					String replaceAll = info.getTitle()
							.replaceAll(".jpg", " ");
					title.setText(replaceAll);

					// Looks in preUrl first, then in the folder returned again by
					// getWallpaperByThemePackageName.
					myfile = new File(preUrl + info.getResid() + ".jpg");

					if (!myfile.exists()) {
						myfile = new File(
								T_StaticConfig
										.getWallpaperByThemePackageName(WallPaperDetail.this)
										+ info.getResid() + ".jpg");
					}
					if (myfile.exists()) {
						// If loading the background runs out of memory it is skipped, but the tag
						// is still set, so the button's action stays correct.
						try {
							download.setBackgroundResource(R.drawable.wp_downloaded_bg);
						} catch (OutOfMemoryError e) {
						}
						download.setTag("设为壁纸");
						delete.setVisibility(View.VISIBLE);
					} else {
						delete.setVisibility(View.GONE);
						try {
							download.setBackgroundResource(R.drawable.wp_downloading_bg);
						} catch (OutOfMemoryError e) {
						}
						download.setTag("下载");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (position == searchinfos.size() - 1) {// 如果是最后一个，positionOffsetPixels为偏移量，当为0时，我们即视为滑动到底部，此时我们要做出提醒
					// An unchanged offset on the last page means the drag is pinned at the end;
					// the first time only arms isfirstlast, and later times show the toast.
					if (lastvalue == positionOffsetPixels) {
						if (!isfirstlast) {
							isfirstlast = true;
						} else {
							Toast.makeText(WallPaperDetail.this, "已经是最后一张壁纸",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (position == 0) {// 如果是第一个，偏移量不变时即视为已滑动到最前面，此时我们要做出提醒
					if (lastvalue == positionOffsetPixels) {
						// Same two-step rule at page 0, using isfirst.
						if (!isfirst) {
							isfirst = true;
						} else {
							Toast.makeText(WallPaperDetail.this, "已经是最前面的壁纸了",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Saved for the comparison on the next scroll callback.
				lastvalue = positionOffsetPixels;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 0 is SCROLL_STATE_IDLE, so the download button accepts taps only while the
				// pager is at rest.
				if (0 == arg0)
					download.setClickable(true);
				else
					download.setClickable(false);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The dialog acts on whatever info is current when the user confirms.
					showDialog(WallPaperDetail.this, positon);
				} catch (OutOfMemoryError e) {
				}

			}
		});
		download.setOnClickListener(new View.OnClickListener() {
			private String path;

			@Override
			public void onClick(View v) {
				// isFastDoubleClick filters out rapid repeated taps.
				if (!T_StaticMethod.isFastDoubleClick()) {
					if (info != null) {
						path = preUrl + info.getResid() + ".jpg";
						myfile = new File(path);
						if (!myfile.exists()) {
							myfile = new File(
									preUrl + info.getResid() + ".jpg");
						}
					}
					// The tag string decides the action; while a download runs the tag is "123",
					// which matches neither branch, so taps are ignored.
					if (myfile.exists()
							&& download.getTag().equals("设为壁纸")) {
						// 设置壁纸
						T_StaticMethod.setMXWallpaper(WallPaperDetail.this,
								path, 0);
					} else if (download.getTag().equals("下载")) {// 下载
						// Only with a network connection: the switch picks analytics events by
						// type, then the UI switches to progress mode before the request starts.
						if (T_StaticMethod.checkNet(WallPaperDetail.this)) {
							switch (type) {
							case 1:
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper",
												"album");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_wallpaper_downloadapply",
												"album");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							case 2:
								map.put("cateid", "" + cateid);
								MobclickAgent.onEvent(WallPaperDetail.this,
										"mx_launcher_download_wallpaper",
										map);
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper",
												"cate");
								MobclickAgent.onEvent(WallPaperDetail.this,
										"mx_wallpaper_downloadapply",
										map);
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							case 3:
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper",
												"search");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_wallpaper_downloadapply",
												"search");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							case 4:
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_wallpaper_downloadapply",
												"banner");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper",
												"banner");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							case 5:
								MobclickAgent
										.onEvent(WallPaperDetail.this,
												"mx_wallpaper_download_jingxuan",
												"tag");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							case 6:
								MobclickAgent
										.onEvent(WallPaperDetail.this,
												"mx_wallpaper_download_jingxuan",
												"weekhot");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							case 7:
								MobclickAgent
										.onEvent(WallPaperDetail.this,
												"mx_wallpaper_download_jingxuan",
												"more");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							case 8:
								MobclickAgent
										.onEvent(WallPaperDetail.this,
												"mx_wallpaper_download_jingxuan",
												"newest");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							case 9:
								MobclickAgent
										.onEvent(WallPaperDetail.this,
												"mx_wallpaper_download_jingxuan",
												"recommend");
								MobclickAgent
										.onEvent(
												WallPaperDetail.this,
												"mx_launcher_download_wallpaper_new427",
												"liulan");
								break;
							default:
								break;
							}
							// Paging is disabled before the request, so the page, and with it
							// info, cannot change while the request runs.
							detailpaper.setScanScroll(false);
							MobclickAgent
									.onEvent(
											WallPaperDetail.this,
											"theme_downandapply_allcount_347");
							MobclickAgent
									.onEvent(WallPaperDetail.this,
											"mx_wallpaper_download");
							download.setVisibility(View.GONE);
							downLoadPro.setVisibility(View.VISIBLE);
							dowmnum.setVisibility(View.VISIBLE);
							downLoadPro.setMainProgress(0);
							dowmnum.setText("0%");
							isdownload = true;
							// Shared base path without an extension: the body is written to
							// path_temp.tmp and renamed to path_temp.jpg on success.
							final String path_temp = preUrl
									+ info.getResid();
							// The download address is derived from the item's thumb field.
							String url = T_StaticMethod
									.getDownUrlForDisplayNew(info.getThumb(),
											WallPaperDetail.this);
							httpHandler = http.download(url, path_temp + ".tmp",
									false, new AjaxCallBack<File>() {

										@Override
										public void onStart() {
											super.onStart();
											// Placeholder tag that blocks both click branches
											// until onLoading or a later callback resets it.
											download.setTag("123");
											download.setVisibility(View.GONE);
											handler.sendEmptyMessage(3);
											isdownload = true;
										}

										@Override
										public void onLoading(long count,
												long current) {
											// 向主界面传送下载进度
											super.onLoading(count, current);
											// Progress is posted as a Bundle in message 0, and the
											// handler turns it into a percentage.
											Message message = new Message();
											message.what = 0;
											Bundle bundle = new Bundle();
											bundle.putLong("count", count);
											bundle.putLong("current", current);
											message.obj = bundle;
											handler.sendMessage(message);
											// Once all bytes have arrived the tag switches, before
											// onSuccess renames the file.
											if (count == current) {// 当下载的长度等于数据的总长度
												download.setTag("设为壁纸");
											}
										}

										@Override
										public AjaxCallBack<File> progress(
												boolean progress, int rate) {
											return super.progress(progress,
													rate);
										}

										@Override
										public void onSuccess(File t) {
											super.onSuccess(t);

											try {
												// Sends message 1 to reset the progress UI, renames
												// the .tmp file to .jpg, clears isdownload, records
												// the isdelete flag, broadcasts download success and
												// asks the media scanner to index the new file.
												if (t.exists()) {
													Message message = new Message();
													message.obj = positon;
													message.what = 1;
													handler.sendMessage(message);
													if (info != null) {
														myfile = new File(
																path_temp
																		+ ".tmp");
													}
													if (myfile != null
															&& myfile.exists()) {
														myfile.renameTo(new File(
																path_temp
																		+ ".jpg"));
														download.setVisibility(View.VISIBLE);
														download.setBackgroundResource(R.drawable.wp_downloaded_bg);
													}
													isdownload = false;
													settings.putBoolean(
															"isdelete", true)
															.commit();
													if (isVertical) {
														OperateConfigFun
																.writeBoolDelete(
																		true,
																		getApplicationContext());
													}
													Intent intent = new Intent();
													intent.setAction("com.moxiu.downloadsuccess");
													sendBroadcast(intent);
													Toast.makeText(WallPaperDetail.this, "下载成功",
															Toast.LENGTH_SHORT)
															.show();
													scanPhotos(
															path_temp + ".jpg",
															WallPaperDetail.this);
												}
											} catch (Exception e) {
											} catch (OutOfMemoryError e) {
											}
										}

										@Override
										public void onFailure(Throwable t,
												int errorNo, String strMsg) {
											// Clears isdownload, hides the progress through
											// message 2 and puts the button back into the download
											// state so the user can try again.
											if (myfile != null
													&& myfile.exists()) {
												myfile.delete();
											}
											isdownload = false;
											handler.sendEmptyMessage(2);
											super.onFailure(t, errorNo, strMsg);
											Toast.makeText(WallPaperDetail.this, "下载失败",
													Toast.LENGTH_SHORT).show();
											download.setTag("下载");
											delete.setVisibility(View.GONE);
											download.setVisibility(View.VISIBLE);
											download.setBackgroundResource(R.drawable.wp_downloading_bg);
										}
									});
						} else {
							Toast.makeText(WallPaperDetail.this,
									"当前网络不稳定，请检查网络再试！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					clearFragmentData();
					finish();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * @return the mImageFetcher
	 */
	public ImageFetcher getImageFetcher() {
		// Returns the fetcher created in intitView; it is null before intitView runs.
		return mImageFetcher;
	}

	private void intitView() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				T_StaticConfig.getCacheByThemePackageName(this));
		// 15 percent of the app's memory class goes to the in-memory bitmap cache; the disk cache
		// uses the theme-specific cache folder.
		cacheParams.setMemCacheSizePercent(0.15f); // Set memory cache to 15% of
													// mem class
		cacheParams.memoryCacheEnabled = true;
		cacheParams.diskCacheDir = new File(
				T_StaticConfig.getCacheByThemePackageName(this));
		cacheParams.diskCacheEnabled = true;
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnails_size);
		display = getWindowManager().getDefaultDisplay();
		// The fetcher is sized to the screen's width and height.
		mImageFetcher = new ImageFetcher(this, display.getWidth(),
				display.getHeight());
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

		download = (Button) findViewById(R.id.download_wallpaper_btn);
		btn_back = (ImageView) findViewById(R.id.detail_back);
		downLoadPro = (T_CircleProgress) findViewById(R.id.download_progress);
		title = (TextView) findViewById(R.id.detail_title);
		titlecontent = (RelativeLayout) findViewById(R.id.title);
		dowmnum = (TextView) findViewById(R.id.introduction_twobuttonprogress_progressnumber);
		downLoadPro.setVisibility(View.GONE);
		dowmnum.setVisibility(View.GONE);
		delete = (ImageView) findViewById(R.id.detail_delelte);
		detailpaper = (ExtendedViewPager) findViewById(R.id.onlinedetailviewpaper);
		detail_bottom = (RelativeLayout) findViewById(R.id.w_wallpaperdetail_bottom);
		// If loading the button drawables runs out of memory, the backgrounds are cleared so the
		// screen still opens.
		try {
			btn_back.setImageResource(R.drawable.wp_back_btn_normal_detail);
			delete.setBackgroundResource(R.drawable.w_detail_deletebtn);
			download.setBackgroundResource(R.drawable.wp_downloading_bg);
		} catch (OutOfMemoryError e) {
			delete.setBackgroundDrawable(null);
			download.setBackgroundDrawable(null);
			e.printStackTrace();
		}

		// 初始化handler,用于下载图片成功时候传递消息
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs on the thread that created the handler in intitView, so download callbacks
				// change views only through these messages.
				switch (msg.what) {
				case 0:// 改变下载中的文字百分比
					// Progress updates are skipped once iswallPaperchange is set.
					if (!iswallPaperchange) {
						downLoadPro.setVisibility(View.VISIBLE);
						dowmnum.setVisibility(View.VISIBLE);
						Bundle bundle = (Bundle) msg.obj;
						long count = bundle.getLong("count");
						long count_current = bundle.getLong("current");
						// The percentage is current*100/count in long arithmetic, e.g. 500000 of
						// 2000000 bytes gives 25.
						downLoadPro
								.setMainProgress((int) (count_current * 100 / count));
						dowmnum.setText(count_current * 100 / count + "%");
					}
					break;
				case 1:// 下载成功
					downLoadPro.setVisibility(View.GONE);
					download.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					downLoadPro.setVisibility(View.GONE);
					dowmnum.setVisibility(View.GONE);
					dowmnum.setText("0%");
					downLoadPro.setMainProgress(0);
					break;
				case 2:// 下载失败
					downLoadPro.setVisibility(View.GONE);
					dowmnum.setVisibility(View.GONE);
					break;
				case 3:// 开始下载
					download.setVisibility(View.GONE);
					downLoadPro.setVisibility(View.VISIBLE);
					dowmnum.setVisibility(View.VISIBLE);
					downLoadPro.setMainProgress(0);
					dowmnum.setText("0%");
					break;
				case 4:
					// Message 4 carries a title string and shows it with the .jpg ending replaced.
					if (msg != null && msg.obj != null) {
						String replaceAll = msg.obj.toString().replaceAll(
								".jpg", " ");
						title.setText(replaceAll);
					}

					break;
				}
			}
		};

	}

	private void GetNetWorkInfo(FinalHttp http, String url) {
		// Fetches a page of results asynchronously; on success the body goes to ParseJSON, and on
		// failure a toast is shown.
		http.get(url, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Set to true on failure and to false on success.
				isLoadingNextPageData = true;
				Toast.makeText(WallPaperDetail.this, "网络连接失败，请重试！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println("" + count);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				isLoadingNextPageData = false;
				ParseJSON(t);
			}
		});
	}

	private void ParseJSON(Object t) {
		if (t != null) {
			try {
				T_Group<SearchInfo> group = new T_Group<SearchInfo>();
				// Expects an object with a code string and a data object that holds a list array;
				// data is parsed before code is checked, so a response without data throws
				// JSONException whatever its code.
				JSONObject obj = new JSONObject(t.toString());
				if (obj != null) {
					String string = obj.getString("code");
					String string2 = obj.getString("data");
					JSONObject object = new JSONObject(string2);
					if (string != null && string.equals("200")) {
						String string3 = object.getString("list");
						JSONArray array = new JSONArray(string3);
						if (array != null && array.length() > 0) {
							// Each entry maps its keys onto SearchInfo setters; getString throws
							// on any missing key, which abandons the whole page at the catch
							// below, because nothing is added to searchinfos until the loop ends.
							for (int i = 0; i < array.length(); i++) {
								JSONObject curobj = (JSONObject) array.get(i);
								SearchInfo info = new SearchInfo();
								info.setCate_id(curobj.getString("cate_id"));
								info.setResid(curobj.getString("resid"));
								info.setTag(curobj.getString("tag"));
								info.setDesc(curobj.getString("desc"));
								info.setUsername(curobj.getString("username"));
								info.setIs_dyn(curobj.getString("is_dyn"));
								info.setDownnum(curobj.getString("downnum"));
								info.setThumb(curobj.getString("thumb"));
								info.setUrl(curobj.getString("url"));
								info.setStyle_id(curobj.getString("style_id"));
								info.setMood_id(curobj.getString("mood_id"));
								info.setPeriod(curobj.getString("period"));
								info.setWeboid(curobj.getString("weiboid"));
								info.setCreate_time(curobj
										.getString("create_time"));
								info.setTitle(curobj.getString("title"));
								info.setCollect_num(curobj
										.getString("collect_num"));
								group.add(info);
							}

							WallpaperPageInfoBean infoBean = Wallpaper_DataSet
									.getInstance().getWallpaperCollection(
											fromalbum);
							// New entries are appended to the shared list and stored in the cache
							// entry for fromalbum; when anything was added, the pager moves one
							// page forward.
							boolean addAll = searchinfos.addAll(group);
							infoBean.setSearchInfos(group);
							if (addAll) {
								detailpaper.setCurrentItem(positon + 1);
								Toast.makeText(this, "进入下一个专题", 1000).show();
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The page count is fixed at construction, and later growth of searchinfos does not change
		 * it.
		 */
		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no fragment state is saved for restoring after recreation.
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			// Each call makes a new fragment for the entry and also stores it in the activity's
			// fragment field.
			fragment = ImageDetailFragment
					.newInstance(searchinfos.get(position));
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Clears the shared fragment reference before the superclass removes the page's
				// fragment.
				if (fragment != null) {
					fragment = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.destroyItem(container, position, object);
		}
	}

	private void showDialog(Context context, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("您确认要删除该壁纸？");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The path is rebuilt from the current info when the user confirms, trying
						// preUrl first and then the theme wallpaper folder.
						myfile = new File(preUrl + info.getResid() + ".jpg");
						if (info != null) {
							myfile = new File(preUrl + info.getResid()
									+ ".jpg");
							if (!myfile.exists()) {
								myfile = new File(
										T_StaticConfig
												.getWallpaperByThemePackageName(WallPaperDetail.this)
												+ info.getResid() + ".jpg");
							}
						}
						// Only an existing file changes state: it is deleted, the button returns
						// to the download tag and background, and the isdelete flag is stored,
						// through OperateConfigFun when isVertical is set and through the
						// preferences editor otherwise.
						if (myfile.exists()) {
							myfile.delete();
							myfile = null;
							download.setTag("下载");
							handler.sendEmptyMessage(6);
							download.setBackgroundResource(R.drawable.wp_downloading_bg);
							delete.setVisibility(View.GONE);
							MobclickAgent.onEvent(WallPaperDetail.this,
									"mx_wallpaper_bendi_delete");
							if (isVertical) {
								OperateConfigFun.writeBoolDelete(true,
										getApplicationContext());
							} else {
								settings.putBoolean("isdelete", true).commit();
							}

						}

					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void ininCurrentStar() {
		// Falls back only when no name is set yet: first to the theme config, then to the string
		// resource when that result is null or shorter than two characters, e.g. a one-letter
		// name.
		if (currentStarName == null || currentStarName.length() == 0) {
			currentStarName = ThemeConfigHelper
					.getCurrentStarName(WallPaperDetail.this);
			if (currentStarName == null || currentStarName.length() < 2)
				currentStarName = getResources().getString(R.string.moxiu_star_starname);
		}
	}
}
