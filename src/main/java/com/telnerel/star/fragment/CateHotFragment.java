/*
 * Shows a category's wallpapers as a paged list under an auto-rotating banner header. Pages are
 * loaded as JSON over FinalHttp and cached in the Wallpaper_DataSet singleton under the key
 * fromtag. onCreateView resolves the star name and builds the list and banner header, then
 * InitEvent either reuses a cached page or fetches the first one; setInfoMationInfo must be called
 * before the view is created, because InitEvent reads its category URL. Each response is parsed in
 * a task posted to handler and appended to info, the group shared with WeekHotAdapter and the
 * cache, while the response's ads feed the banner. Scrolling to the bottom requests nextPageUrl,
 * and the adapter calls back through ClickActionCallback to download a wallpaper or open its
 * detail screen.
 */
package com.telnerel.star.fragment;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.CateDetail;
import com.telnerel.star.WallPaperDetail;
import com.telnerel.star.adapter.A_BannerImageAdapter;
import com.telnerel.star.adapter.WeekHotAdapter;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.util.BdHeZuoUtil;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.Wallpaper_DataSet;
import com.telnerel.star.view.A_MyBannerGallery;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CateHotFragment extends Fragment implements ClickActionCallback {
	/**
	 * Used as both the bottom and the right margin, in pixels, of each banner dot row.
	 */
	public static final int MARGIN_BOTTOM = 2;
	private String url;
	private FinalHttp http;
	private View view;
	private ListView hotListview;
	private WeekHotAdapter adapter;
	private View popapp;
	private RecyclingImageView hotHeaderImage;
	private RelativeLayout imageLayout;
	private LinearLayout desLayout;
	/**
	 * Bound to the looper of the thread that constructs the fragment; page parsing and download
	 * progress messages go through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Every wallpaper loaded so far, with each page appended in order; the same group is handed to
	 * WeekHotAdapter and stored in the cache bean.
	 */
	T_Group<SearchInfo> info = new T_Group<SearchInfo>();
	/**
	 * Banner ads gathered from the ads array of every loaded page; gallery positions are used as
	 * indexes into it.
	 */
	T_Group<SearchInfo> weibanners = new T_Group<SearchInfo>();
	/**
	 * Reused as the parameter map of the statistics event sent from onDestroy.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Starts at 1 for the first page and is bumped before each next-page request, so it counts the
	 * pages requested.
	 */
	int page = 1;
	private SharedPreferences refreshSettings;
	private SharedPreferences.Editor settings;
	private ImageView downloadImg;
	HashMap<String, String> catetag = new HashMap<String, String>();
	public ViewPager myPaper;
	private LinearLayout autoLinear;
	/**
	 * The URL the scroll listener requests next; an empty or null value means the end of the list
	 * has been reached.
	 */
	private String nextPageUrl;
	private RelativeLayout dialogs;
	private RelativeLayout loadfail;
	private String fromtag;
	private Intent intent;
	/**
	 * The raw next value from the last parsed response.
	 */
	private String nextpage;
	/**
	 * True while a page request is in flight; the scroll listener starts no further request until
	 * a response or failure clears it.
	 */
	private boolean isload;
	private T_InfoMationInfo infoMationInfo;
	/**
	 * Ensures the end-of-list toast appears only once.
	 */
	private Boolean islastdip = false;
	/**
	 * Set after the first page parses, so later failures show a toast instead of replacing the
	 * list with the failure layout.
	 */
	private boolean isloading;
	String currentStarName = "";
	private int cate_id;
	private View headerView;
	private A_BannerImageAdapter bannerImageAdapter;
	private FrameLayout frameLayout;
	private A_MyBannerGallery gallery;
	private LinearLayout dotlinearLayout;
	/**
	 * Both animations go from alpha 1.0 to 1.0, so they change nothing visible; they act as timers
	 * that drive the banner rotation.
	 */
	private AlphaAnimation aa1 = new AlphaAnimation(1.0f, 1.0f);
	private AlphaAnimation aa2 = new AlphaAnimation(1.0f, 1.0f);
	/**
	 * Cleared while a finger is on the banner so a pending rotation step does nothing.
	 */
	private boolean bannerAnimation = true;
	private View musthave;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception while building the view, including a null infoMationInfo reached in
		// InitEvent, finishes the host activity.
		try {
			view = inflater.inflate(R.layout.w_wallpaper_cate_list, null);
			// The star name must be resolved before InitEvent builds fromtag, and the views must
			// exist before InitEvent attaches listeners to them.
			ininCurrentStar();
			initViewWithBanner();
			InitEvent();
		} catch (Exception e) {
			getActivity().finish();
		}
		return view;
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Builds a header with a single recommended image sized to the screen width at a 235:720
	 * ratio; for example a 1080-pixel width gives 1080*235/720 = 352 by integer division.
	 */
	private void initView() {
		if (headerView == null) {
			loadfail = (RelativeLayout) view
					.findViewById(R.id.wallpaperloadingfail);
			autoLinear = (LinearLayout) view
					.findViewById(R.id.listwait_layout2);
			hotListview = (ListView) view.findViewById(R.id.cate_hot_listview);
			dialogs = (RelativeLayout) view.findViewById(R.id.alldialog);
			headerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.w_hot_header, null);
			hotListview.addHeaderView(headerView);
			hotHeaderImage = (RecyclingImageView) headerView
					.findViewById(R.id.cate_hot_recommend_img);
			hotHeaderImage.requestFocus();
			hotHeaderImage.setFocusableInTouchMode(true);
			// 第一个真实imagview
			imageLayout = (RelativeLayout) headerView
					.findViewById(R.id.recommend_img_layout);
			desLayout = (LinearLayout) headerView.findViewById(R.id.des_layout);
			desLayout.setVisibility(View.VISIBLE);
			android.view.ViewGroup.LayoutParams lp = hotHeaderImage
					.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			lp.width = dm.widthPixels;
			lp.height = lp.width * 235 / 720;
			downloadImg = (ImageView) headerView.findViewById(R.id.isdownloads);
			adapter = new WeekHotAdapter(getActivity(), info, this);
			hotListview.setAdapter(adapter);
			Log.i("pww", "=====catehotfragment========");
		}
	}

	private void initViewWithBanner() {
		// headerView serves as a built flag; it is nulled in onDestroyView and onDestroy so a
		// recreated view gets a fresh header and adapter.
		if (headerView == null) {
			loadfail = (RelativeLayout) view
					.findViewById(R.id.wallpaperloadingfail);
			autoLinear = (LinearLayout) view
					.findViewById(R.id.listwait_layout2);
			hotListview = (ListView) view.findViewById(R.id.cate_hot_listview);
			dialogs = (RelativeLayout) view.findViewById(R.id.alldialog);
			// On first creation weibanners is still empty; the banner adapter is filled later,
			// when a page's ads arrive.
			headerView = initBanner(weibanners);
			hotListview.addHeaderView(headerView);
			adapter = new WeekHotAdapter(getActivity(), info, this);
			hotListview.setAdapter(adapter);
			Log.i("pww", "=====catehotfragment========");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void undateAdapterDate(String nextPageurl,
			LinearLayout autoRefreshLayout) {
		// A non-empty URL marks a request in flight, counts the page, shows the footer spinner and
		// fetches; otherwise the end toast is shown once and the footer is hidden.
		if (nextPageurl != null && !nextPageurl.equals("")) {
			isload = true;
			page += 1;
			autoLinear.setVisibility(View.VISIBLE);
			GetNetWorkInfo(http, nextPageurl);
		} else {
			if (!islastdip) {
				islastdip = true;
				Toast.makeText(getActivity(), "到底啦！", Toast.LENGTH_SHORT).show();
			}
			autoLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (adapter != null) {
				// Re-enables the adapter's image fetcher tasks; the list is redrawn when the
				// isdelete preference is true, which is its default and is also set by a finished
				// download.
				adapter.mImageFetcher.setExitTasksEarly(false);
				boolean isdelete = refreshSettings.getBoolean("isdelete", true);
				if (isdelete)
					adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 下载壁纸图片
	 * 
	 * @param searchinfo
	 * @param imgDownload
	 */
	public void download(final SearchInfo searchinfo, final ImageView imgDownload) {
		// The browse statistics request is sent before any network check, so it goes out on every
		// download tap.
		downloadtongjibrowser(searchinfo);
		// Downloads only on a connection that is up and not 2G; on 2G neither branch runs, so
		// nothing is downloaded and no message is shown.
		if (T_StaticMethod.checkNet(getActivity()) && !T_StaticMethod.is2G(getActivity())) {
			File localfile = new File(
					T_StaticConfig.getWallpaperByThemePackageName(getActivity()));
			// Paths are built as directory string plus resid plus extension, so the directory
			// string is expected to end with a separator.
			if (!localfile.exists())
				localfile.mkdirs();
			File myFile = new File(
					T_StaticConfig.getWallpaperByThemePackageName(getActivity())
							+ searchinfo.getResid() + ".jpg");
			String wallpaperDir = T_StaticConfig.getWallpaperByThemePackageName(getActivity());
			// Both the final .jpg name and the temporary .tmp name must resolve inside the
			// wallpaper directory, or the method returns without downloading.
			if (!isInsideFolder(wallpaperDir, searchinfo.getResid() + ".jpg")
					|| !isInsideFolder(wallpaperDir, searchinfo.getResid() + ".tmp")) {
				return;
			}
			// An existing .jpg means the wallpaper was already saved, which leads to the
			// already-downloaded toast.
			if (myFile == null || !myFile.exists()) {

				MobclickAgent.onEvent(getActivity(), "mx_launcher_download_wallpaper",
						"album");
				MobclickAgent.onEvent(getActivity(), "mx_wallpaper_downloadapply",
						"album");
				MobclickAgent.onEvent(getActivity(), "theme_downandapply_allcount_347");
				MobclickAgent.onEvent(getActivity(), "mx_wallpaper_download");
				MobclickAgent.onEvent(getActivity(),
						"mx_launcher_download_wallpaper_new427", "longclick");
				MobclickAgent.onEvent(getActivity(),
						"mx_launcher_download_wallpaper", "cate");
				MobclickAgent.onEvent(getActivity(),
						"mx_wallpaper_downloadapply", "cate");

				// The data is written to resid.tmp and renamed to resid.jpg only on success, so a
				// .jpg exists only for a completed download and the existence check above stays
				// meaningful.
				http.download(
						T_StaticMethod.getDownUrlForDisplayNew(searchinfo.getThumb(),
								getActivity()),
						T_StaticConfig.getWallpaperByThemePackageName(getActivity())
								+ searchinfo.getResid() + ".tmp", false,
						new AjaxCallBack<File>() {
							// Kept so that onFailure can delete the partial temporary file.
							File myfile = new File(wallpaperDir + searchinfo.getResid() + ".tmp");

							public void onStart() {

								try {
									if (T_StaticMethod.isWifi(getActivity())) {
										Toast.makeText(getActivity(), "图片下载中...",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getActivity(),
												"正在使用流量下载...", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (Exception e) {

									e.printStackTrace();
								}

								super.onStart();
							};

							public void onLoading(long count, long current) {
								super.onLoading(count, current);
								// Progress is posted as message 0, with a Bundle holding the total
								// size under count and the amount received under current.
								Message msg = new Message();
								msg.what = 0;
								Bundle b = new Bundle();
								b.putLong("count", count);
								b.putLong("current", current);
								msg.obj = b;
								handler.sendMessage(msg);
							};

							@Override
							public AjaxCallBack<File> progress(
									boolean progress, int rate) {
								return super.progress(progress, rate);
							}

							public void onSuccess(File t) {

								super.onSuccess(t);
								try {
									if (t.exists()) {
										if (searchinfo != null) {
											myfile = new File(
													T_StaticConfig
															.getWallpaperByThemePackageName(getActivity())
															+ searchinfo.getResid()
															+ ".tmp");
										}
										// Moves the finished temporary file to the .jpg name that
										// the already-downloaded check looks for.
										if (myfile != null && myfile.exists()) {
											myfile.renameTo(new File(
													T_StaticConfig
															.getWallpaperByThemePackageName(getActivity())
															+ searchinfo.getResid()
															+ ".jpg"));

										}
										// Shows the downloaded mark on the tapped item, reports
										// the download, refreshes the list, sets isdelete so
										// onResume also refreshes, then passes the .jpg path to
										// T_StaticMethod.scanPhotos.
										imgDownload.setVisibility(View.VISIBLE);
										downloadtongji(searchinfo);
										MobclickAgent.onEvent(getActivity(),
												"mxwallpaper_onlong_down");
										adapter.notifyDataSetChanged();
										settings.putBoolean("isdelete", true).commit();
										T_StaticMethod
												.scanPhotos(
														T_StaticConfig
																.getWallpaperByThemePackageName(getActivity())
																+ searchinfo.getResid()
																+ ".jpg", getActivity());
									}
								} catch (Exception e) {

								} catch (OutOfMemoryError e) {

								}
							};

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {

								// Removes the partial temporary file so a retry starts from
								// scratch.
								if (myfile != null && myfile.exists()) {
									myfile.delete();
								}

							}
						});
			} else {
				Toast.makeText(getActivity(), "您已经下载该壁纸", Toast.LENGTH_LONG).show();
			}

		} else if (!T_StaticMethod.is2G(getActivity())) {
			Toast.makeText(getActivity(), "当前网络不稳定，请检查网络再试！", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Resolves both paths canonically, which collapses "." and ".." segments, and checks that the
	 * target begins with the folder path. For example, folder "/w/" with name "7.jpg" gives
	 * "/w/7.jpg", which passes; name "../7.jpg" resolves to "/7.jpg", which fails. An IOException
	 * counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder + name).getCanonicalPath();
			// Appending the separator stops a sibling folder such as "/w2" from matching a base of
			// "/w".
			return target.startsWith(base.endsWith(File.separator) ? base
					: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		// Reports how many pages were requested as the "__ct__" value.
		map.put("__ct__", String.valueOf(page));
		MobclickAgent.onEvent(getActivity(), "mx_wallpaper_fenlei_liulan_yeshu",
				map);
		try {
			// Clears the cached list for this category and nulls the header, so a later view build
			// starts over.
			deletecache();
			bannerImageAdapter = null;
			headerView = null;
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	private void InitEvent() {
		try {
			// These preferences are read in onResume and written after a download; if getting them
			// fails, the error is only logged and refreshSettings stays null.
			refreshSettings = getActivity().getSharedPreferences(
					"moxiu_theme_config", Context.MODE_WORLD_READABLE);
			settings = refreshSettings.edit();
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Retrying from the failure layout re-requests the first-page url and shows the loading
		// dialog; without network it only shows a toast.
		loadfail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (T_StaticMethod.checkNet(getActivity())) {
					isload = true;
					dialogs.setVisibility(View.VISIBLE);
					GetNetWorkInfo(http, url);
				} else {
					Toast.makeText(getActivity(), "网络连接失败，请重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		hotListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// Loads more when scrolling stops or a fling starts with the last row visible;
				// getCount includes the header view, so count minus 1 is the last wallpaper row.
				if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
					if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !isload) {
						undateAdapterDate(nextPageUrl, autoLinear);
					}
				}
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		http = new FinalHttp();
		String url2 = infoMationInfo.getCateDataUrl();
		url = T_StaticMethod.getDownloadDataUrl(getActivity(), url2);
		// This is the cache key. Because the left operand is a String, each + concatenates:
		// cate_id 5 and star "X" give the constant followed by "510000X", not a sum of 10005.
		fromtag = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_CATE_DETAIL + cate_id
				+ 10000 + currentStarName;
		Log.i("pww", "walll====url=============" + url);

		if (T_StaticMethod.checkNet(getActivity())) {
			// With network, a non-empty cached page for this key is shown at once and its
			// next-page URL restored; otherwise the first page is fetched behind the loading
			// dialog.
			WallpaperPageInfoBean searchcollection = Wallpaper_DataSet
					.getInstance().getWallpaperSearchCollection(fromtag);
			if (searchcollection != null
					&& searchcollection.getSearchInfos() != null
					&& searchcollection.getSearchInfos().size() > 0) {
				info = searchcollection.getSearchInfos();
				if (adapter == null) {
					adapter = new WeekHotAdapter(getActivity(), info, this);
				}
				T_StaticMethod.getTopImageUrl(getActivity(), info.get(0)
						.getThumb());
				adapter.setAllGroup(info);
				hotListview.setVisibility(View.VISIBLE);
				hotListview.setAdapter(adapter);
				if (searchcollection.getNextPageUrl() != null
						&& !searchcollection.getNextPageUrl().equals(""))
					nextPageUrl = searchcollection.getNextPageUrl();
				adapter.notifyDataSetChanged();
				Log.i("pww", "daddddddddddddddddddddddd==============");
			} else {
				Log.i("pww", "mmmmmmmmmmmmmmmmmmmmm==============");
				isload = true;
				GetNetWorkInfo(http, url);
				dialogs.setVisibility(View.VISIBLE);
			}
		} else {
			// Without network, the header is hidden and the retry layout is shown.
			isload = false;
			headerView.setVisibility(View.GONE);
			loadfail.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 点击壁纸转到壁纸详情页
	 * 
	 * @param position
	 */
	protected void turnToWallpaperDetail(int position) {
		Log.i("pww", "turnToWallpaperDetail==========");
		MobclickAgent.onEvent(getActivity(), "staradd_tutoxiangqing_403");
		try {
			// The detail screen receives the adapter position, the star name and the category id;
			// the static CateDetail.cateType is set before it starts.
			Intent i = new Intent(getActivity(), WallPaperDetail.class);
			i.putExtra("position", position);
			i.putExtra("custar", currentStarName);
			i.putExtra("cateid", cate_id);

			CateDetail.cateType = "landscape";
			getActivity().startActivity(i);
		} catch (Exception e) {

		}
	}

	private void deletecache() {
		// Empties and drops the cached list for fromtag; removeAll runs only when the list is
		// non-empty.
		WallpaperPageInfoBean searchcollection = Wallpaper_DataSet.getInstance()
				.getWallpaperSearchCollection(fromtag);
		T_Group<SearchInfo> s = searchcollection.getSearchInfos();
		if (s != null && s.size() > 0) {
			s.removeAll(searchcollection.SearchInfos);
		}
		searchcollection.setSearchInfos(null);
	}

	private void GetNetWorkInfo(FinalHttp finalHttp, final String nextPageurl) {
		Log.i("pww", "url=====catehotfragment====aaa====" + nextPageurl);
		// onStart hides the failure layout, onFailure resets the spinners and the guard, and
		// onSuccess hides the spinners and posts the parsing to handler.
		finalHttp.get(nextPageurl, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				loadfail.setVisibility(View.GONE);
			}

			private String pre;
			private String curpage;
			private String total;

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialogs.setVisibility(View.GONE);
				// The failure layout is shown only before the first page has loaded; later
				// failures just hide the footer and leave the loaded list in place.
				if (!isloading) {
					loadfail.setVisibility(View.VISIBLE);
				}
				autoLinear.setVisibility(View.GONE);
				isload = false;
			}

			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println("" + count);
			};

			public void onSuccess(final Object t) {
				super.onSuccess(t);
				dialogs.setVisibility(View.GONE);
				autoLinear.setVisibility(View.GONE);
				try {
					headerView.setVisibility(View.VISIBLE);
				} catch (Exception e) {

				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						ParseJSON(t);
					}

					private void ParseJSON(Object t) {
						if (t != null) {
							try {
								// Expects code, data.page with next, pre, curpage and total,
								// data.list and an optional data.ads. getString throws
								// JSONException for a missing key, which jumps to the catch below;
								// list items added before the failing one stay in info.
								JSONObject json = new JSONObject(t.toString());
								if (json != null) {
									String code = json.getString("code");
									String stringJson = json.getString("data");
									JSONObject data = new JSONObject(stringJson);
									String jsonpage = data.getString("page");
									JSONObject pageJson = new JSONObject(jsonpage);
									nextpage = pageJson.getString("next");
									pre = pageJson.getString("pre");
									curpage = pageJson.getString("curpage");
									total = pageJson.getString("total");
									Log.i("daid", "nextpage=======" + nextpage);
									// The guard is cleared once the paging values are read and
									// before the code is checked, so a non-200 response still
									// allows another request.
									isload = false;
									if (code != null && code.equals("200")) {
										String jsonData = data.getString("list");

										JSONArray jsonArray = new JSONArray(jsonData);
										if (jsonArray != null && jsonArray.length() > 0) {
											// Each list entry becomes one SearchInfo appended to
											// info, so successive pages accumulate in order.
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject lastJson = (JSONObject) jsonArray
														.get(i);
												SearchInfo stc = new SearchInfo();
												stc.setResid(lastJson
														.getString("resid"));
												stc.setTag(lastJson
														.getString("tag"));
												stc.setDesc(lastJson
														.getString("desc"));
												stc.setUsername(lastJson
														.getString("username"));
												stc.setIs_dyn(lastJson
														.getString("is_dyn"));
												stc.setDownnum(lastJson
														.getString("downnum"));
												stc.setThumb(lastJson
														.getString("thumb"));
												stc.setUrl(lastJson
														.getString("url"));
												stc.setStyle_id(lastJson
														.getString("style_id"));
												stc.setMood_id(lastJson
														.getString("mood_id"));
												stc.setPeriod(lastJson
														.getString("period"));
												stc.setWeboid(lastJson
														.getString("weiboid"));
												stc.setTitle(lastJson
														.getString("title"));
												stc.setCreate_time(lastJson
														.getString("create_time"));
												stc.setCollect_num(lastJson
														.getString("collect_num"));
												info.add(stc);
											}
											// Marks that at least one page has loaded, which
											// changes how later failures are shown.
											isloading = true;
											// The cache bean for this key receives the next URL,
											// the previous URL passed through getDownloadDataUrl,
											// the total, the current page id and the full info
											// group, so a recreated view can reuse them.
											WallpaperPageInfoBean stc = Wallpaper_DataSet
													.getInstance()
													.getWallpaperSearchCollection(
															fromtag);
											if (!nextpage.equals("")) {
												nextPageUrl = nextpage;
											} else {
												nextPageUrl = "";
											}
											Log.i("xx", "nextPageUrl============="
													+ nextPageUrl);
											stc.setNextPageUrl(nextPageUrl);
											if (!pre.equals("")) {
												stc.setPrePageUrl(T_StaticMethod
														.getDownloadDataUrl(
																getActivity(),
																pre));
											}
											stc.setTotal(Integer.valueOf(total));
											stc.setCurr_pageid(Integer
													.valueOf(curpage));
											stc.setSearchInfos(info);

											// Ads are parsed in their own try block, so a missing
											// or malformed ads array does not stop the list update
											// below.
											try {
												String stringJsons = data
														.getString("ads");
												JSONArray jsonLists = new JSONArray(
														stringJsons);
												if (jsonLists != null
														&& jsonLists.length() > 0) {

													Log.i("pww",
															"adsitem================="
																	+ jsonLists.length());
													for (int j = 0; j < jsonLists
															.length(); j++) {
														JSONObject item = (JSONObject) jsonLists
																.get(j);
														SearchInfo stcs = new SearchInfo();
														stcs.setTag(item
																.getString("type"));
														stcs.setUrl(item
																.getString("dataurl"));
														stcs.setThumb(item
																.getString("preview"));
														// Ads from every page are appended, so the banner
														// grows as pages load.
														weibanners.add(stcs);
													}
												}
												// With no ads at all the banner frame is hidden;
												// otherwise the rotation and the dot rows are
												// rebuilt for the whole ad list.
												if (weibanners.size() == 0) {
													frameLayout
															.setVisibility(View.GONE);
												} else {
													refreshGalleryData(weibanners);
													bannerImageAdapter
															.setCateListData(weibanners);
													bannerImageAdapter
															.notifyDataSetChanged();
												}
											} catch (Exception e) {

											}

											adapter.setAllGroup(info);

											// Every branch hides the footer and refreshes the
											// adapter; an empty next also clears nextPageUrl, so
											// the next bottom scroll shows the end toast.
											if (nextpage.equals("page=2")) {
												autoLinear
														.setVisibility(View.GONE);
												adapter.setAllGroup(info);
												adapter.notifyDataSetChanged();
											} else if (nextpage.equals("")) {
												adapter.notifyDataSetChanged();
												autoLinear
														.setVisibility(View.GONE);
												nextPageUrl = "";
											} else {
												if (adapter != null) {
													autoLinear
															.setVisibility(View.GONE);
													adapter.setAllGroup(info);
													adapter.notifyDataSetChanged();
												}
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								autoLinear.setVisibility(View.GONE);
								// If a page is already on screen, a toast is shown and the list is
								// kept; otherwise the header and list are hidden and the retry
								// layout is shown.
								if (isloading) {
									loadfail.setVisibility(View.GONE);
									autoLinear.setVisibility(View.GONE);
									Toast.makeText(getActivity(), "加载数据失败，请稍后重试",
											Toast.LENGTH_LONG).show();
								} else {
									headerView.setVisibility(View.GONE);
									hotListview.setVisibility(View.GONE);
									loadfail.setVisibility(View.VISIBLE);
								}
								isload = false;
							}

						}
					}
				});
			}
		});

	}

	/**
	 * 上传给服务器，
	 * 
	 * @param data
	 */
	private void downloadtongji(SearchInfo data) {
		String url = null;
		int _fromwhere = 2;
		// _fromwhere is fixed at 2, so the category case builds the URL with cid and source=cate.
		switch (_fromwhere) {
		case 1:
			url = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_DOWNLOAD + "&aid="
					+ cate_id + "&wid=" + data.getResid() + "&source=album"
					+ "&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		case 2:
			url = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_DOWNLOAD + "&cid="
					+ cate_id + "&wid=" + data.getResid() + "&source=cate"
					+ "&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		}
		try {
			// The post is fire-and-forget: both callbacks ignore the result, and exceptions are
			// only logged.
			http.post(url, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {

				}

				@Override
				public void onSuccess(Object t) {

				}

			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 上传给服务器，
	 * 
	 * @param data
	 */
	private void downloadtongjibrowser(SearchInfo data) {
		String url = null;
		int _fromwhere = 2;
		// As in downloadtongji, the category case is the one taken, here with the browse
		// statistics URL.
		switch (_fromwhere) {
		case 1:
			url = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_BROWSERE + "&aid="
					+ cate_id + "&wid=" + data.getResid() + "&source=album"
					+ "&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		case 2:
			url = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_BROWSERE + "&cid="
					+ cate_id + "&wid=" + data.getResid() + "&source=cate"
					+ "&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		}
		try {
			http.post(url, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {

				}

				@Override
				public void onSuccess(Object t) {

				}

			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void clickCallback(SearchInfo searchinfo, ImageView imgDownload) {
		// WeekHotAdapter was given this fragment as its ClickActionCallback, so download-icon taps
		// arrive here.
		download(searchinfo, imgDownload);

	}

	@Override
	public void clickItemCallback(SearchInfo searchinfo, int position) {
		// Item taps open the detail screen at the tapped position.
		turnToWallpaperDetail(position);
	}

	public T_InfoMationInfo getInfoMationInfo() {
		return infoMationInfo;
	}

	public void setInfoMationInfo(T_InfoMationInfo infoMationInfo) {
		// Must be set before onCreateView, because InitEvent reads getCateDataUrl from it.
		this.infoMationInfo = infoMationInfo;
	}

	class DownloadSuccess extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws the list when a broadcast with the download-finished action arrives.
			if (intent.getAction().equals(
					"com.moxiu.downloadsuccess")) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	private void ininCurrentStar() {
		// Resolved only once; a configured name that is null or shorter than 2 characters falls
		// back to the string resource.
		if (currentStarName == null || currentStarName.length() == 0) {
			currentStarName = ThemeConfigHelper
					.getCurrentStarName(getActivity());
			if (currentStarName == null || currentStarName.length() < 2)
				currentStarName = getActivity()
						.getResources()
						.getString(R.string.moxiu_star_starname);
		}
	}

	@Override
	public void onDestroyView() {
		try {
			// Drops the cached category data for this key and nulls the header, so the next
			// onCreateView builds a new one.
			T_StaticMethod.deleteCateSingerCache(getActivity(), fromtag);
			bannerImageAdapter = null;
			headerView = null;
		} catch (Exception e) {

		}
		super.onDestroyView();
	}

	/**
	 * The gallery height is 0.3263889 of the screen width, so 720 pixels give 235, the same
	 * 235:720 ratio as initView. The adapter wraps list1, so later setCateListData calls update
	 * it, and myPaper must be set through setMyPaper before the view is built.
	 */
	private View initBanner(T_Group<SearchInfo> list1) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout bannerLayout = (LinearLayout) inflater.inflate(
				R.layout.a_appstore_specialbanner_header, null);
		// 嵌入图片
		frameLayout = (FrameLayout) bannerLayout.findViewById(R.id.framelayout);
		gallery = (A_MyBannerGallery) bannerLayout.findViewById(R.id.gallery1);
		dotlinearLayout = (LinearLayout) bannerLayout
				.findViewById(R.id.linearLayout1);
		Log.i("data", "==666===========onlinelist_banner&&&&&&&&&&&&&&&&====list1=="
				+ list1.size());
		bannerImageAdapter = new A_BannerImageAdapter(getActivity(), list1, 1);
		gallery.setFadingEdgeLength(0);
		gallery.setUnselectedAlpha(1.0f);
		int width = T_StaticMethod.getDisplay(getActivity()).getWidth();
		android.view.ViewGroup.LayoutParams lp = gallery.getLayoutParams();
		lp.width = width;
		lp.height = (int) (0.3263889f * width);
		gallery.setLayoutParams(lp);
		if (bannerImageAdapter != null) {
			bannerImageAdapter.notifyDataSetChanged();
		}
		gallery.setAdapter(bannerImageAdapter);
		gallery.setmPager(myPaper);
		return bannerLayout;
	}

	private void refreshGalleryData(final T_Group<SearchInfo> listmm) {
		// One dot row per ad, indexed the same way as listmm.
		final List<View> linearLayoutForDotList = getlinearLayoutForDot(
				getActivity(), listmm.size());
		// aa1 waits 1500 ms and then runs for 400 ms; its end advances the banner and starts aa2
		// (400 ms), whose end restarts aa1, so each ad stays on screen for about 2.3 s.
		aa1.setDuration(400);
		aa1.setStartOffset(1500);
		aa2.setDuration(400);
		aa2.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {

				gallery.startAnimation(aa1);
			}
		});
		aa1.setAnimationListener(new Animation.AnimationListener() {
			private int index = 0;

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				try {
					if (bannerAnimation) {
						int tmpindex = 0;
						int _index = gallery.getSelectedItemPosition();
						Object entity = gallery
								.getItemAtPosition(_index);
						// Wraps to the first ad: with 3 ads, selected position 2 moves to 0.
						if (_index + 1 == listmm.size()) {
							tmpindex = 0;
						} else {
							tmpindex = _index + 1;
						}
						gallery.setSelection(tmpindex);
						index++;
						if (index == listmm.size()) {
							index = 0;
						}
						// Replaces the dot row with the one at the index of entity in listmm.
						dotlinearLayout.removeAllViews();
						dotlinearLayout.addView(linearLayoutForDotList
								.get(listmm.indexOf(entity)));
						gallery.startAnimation(aa2);
					}
				} catch (Exception e) {

				}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected ad's index in listmm picks its dot row; an ad that is not found
				// gives -1, the resulting exception is caught, and no dots are shown.
				SearchInfo entity = (SearchInfo) parent
						.getItemAtPosition(position);
				dotlinearLayout.removeAllViews();
				try {
					dotlinearLayout.addView(linearLayoutForDotList
							.get(listmm.indexOf(entity)));
				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchInfo sc = (SearchInfo) parent.getItemAtPosition(position);
				if (sc != null) {
					try {
						// The position is used directly as an index into weibanners in
						// setJumpActivityByTag.
						setJumpActivityByTag(sc.getTag(), position);
					} catch (Exception e) {

					}
				}
			}
		});
		gallery.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Touch down stops the rotation and cancels the running timer, and release
				// restarts it from the 1.5 s delay; returning false lets the gallery still handle
				// swipes and clicks.
				case MotionEvent.ACTION_DOWN:
					bannerAnimation = false;
					gallery.clearAnimation();
					break;
				case MotionEvent.ACTION_UP:
					bannerAnimation = true;
					gallery.startAnimation(aa1);
					break;
				}
				return false;
			}
		});
		new Thread() {
			@Override
			public void run() {
				// Rotation starts only when there are ads, and the start is posted to the main
				// looper so the animation begins on the UI thread.
				if (listmm.size() > 0) {
					new Handler(getActivity().getMainLooper())
							.post(new Runnable() {
								@Override
								public void run() {
									try {
										gallery.startAnimation(aa1);
									} catch (Exception e) {

									}

								}
							});
				}
			}
		}.start();
	}

	/** 生成轮播图的指示点布局，每个位置一个
	 * @param context
	 * @param size 指示点数量
	 * @return 返回指示点布局的列表
	 */
	private List<View> getlinearLayoutForDot(Context context, int size) {

		List<View> linearLayoutlist = new ArrayList<View>();
		Drawable a = getResources().getDrawable(
				R.drawable.a_appstore_banner_yes_focus);
		Drawable b = getResources().getDrawable(
				R.drawable.a_appstore_banner_no_focus);
		// Builds size rows, each holding size dots, with dot j highlighted in row j; for 3 ads,
		// row 1 reads off, on, off.
		for (int j = 0; j < size; j++) {
			LinearLayout linearLayour = new LinearLayout(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.bottomMargin = MARGIN_BOTTOM;
			lp.rightMargin = MARGIN_BOTTOM;
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			linearLayour.setLayoutParams(lp);
			linearLayour.setOrientation(LinearLayout.HORIZONTAL);
			linearLayour.setHorizontalGravity(Gravity.CENTER);
			linearLayour.setVerticalGravity(Gravity.CENTER);
			for (int i = 0; i < size; i++) {
				ImageView imgView = new ImageView(context);
				if (j == i) {
					imgView.setImageDrawable(a);
				} else {
					imgView.setImageDrawable(b);
				}
				LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lpp.rightMargin = 10;
				linearLayour.addView(imgView, lpp);
			}
			linearLayoutlist.add(linearLayour);
		}
		return linearLayoutlist;
	}

	private void setJumpActivityByTag(String tag, int position) {
		Log.i("erye", "type=========" + tag);
		// The url and site tags, and webview, pass the ad's URL to BdHeZuoUtil; other tags do
		// nothing, and any exception, such as a position past the end of weibanners, is swallowed.
		if (tag.equals("url") || tag.equals("site")) {
			try {
				String url = weibanners.get(position).getUrl();
				BdHeZuoUtil.startTheBaiDuLiulanqi(getActivity(), url);
			} catch (Exception e) {

			}
		} else {
			if (tag.equals("url")) {
				try {
					String url = weibanners.get(position).getUrl();
					BdHeZuoUtil.startTheBaiDuLiulanqi(getActivity(), url);
				} catch (Exception e) {

				}
			} else if (tag.equals("webview")) {// webview
				try {
					String url = weibanners.get(position).getUrl();
					BdHeZuoUtil.startTheBaiDuLiulanqi(getActivity(), url);
				} catch (Exception e) {

				}
			}
		}
	}

	public ViewPager getMyPaper() {
		return myPaper;
	}

	/**
	 * Handed to the gallery in initBanner, so it must be set before the view is created.
	 */
	public void setMyPaper(ViewPager myPaper) {
		this.myPaper = myPaper;
	}

}
