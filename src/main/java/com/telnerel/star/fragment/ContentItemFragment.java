/*
 * Shows a paged list of items for one category of the current star, with a header image taken from
 * the first row. onCreateView resolves the star name, builds the list, header and adapter, then
 * InitEvent sets the listeners. InitEvent then either shows a cached page collection stored in
 * Wallpaper_DataSet under fromtag or fetches the first page with GetNetWorkInfo. Scrolling to the
 * end calls undateAdapterDate, which fetches nextPageUrl and appends the parsed rows to the shared
 * info group. Long-pressing the header, or the adapter calling clickCallback, runs download, which
 * saves an image as .tmp and renames it to .jpg. currentinfo must be set before the view is
 * created; otherwise the catch in onCreateView finishes the activity.
 */
package com.telnerel.star.fragment;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.adapter.ContentItemAdapter;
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
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to ContentItemAdapter as the ClickActionCallback, so the adapter's callbacks
 * arrive here as clickCallback (download) or clickItemCallback (open the row's link).
 */
public class ContentItemFragment extends Fragment implements ClickActionCallback {

	private View view;
	private ImageView downloadImg;
	private ContentItemAdapter adapter;
	private ListView hotListview;
	private RelativeLayout dialogs;
	private View headerView;
	private LinearLayout autoLinear;
	private RelativeLayout loadfail;
	private RecyclingImageView hotHeaderImage;
	private FinalHttp http;
	/**
	 * True while a page request is pending. The scroll listener only asks for another page when it
	 * is false. It is cleared once a response's meta block parses, on a JSON error, or on failure.
	 */
	private boolean isload;
	/**
	 * url is the first-page address built from currentinfo and reused by the retry layout;
	 * nextpage is the raw next value from the last response's meta block.
	 */
	private String url, nextpage;
	/**
	 * Full address of the next page. When it is null or empty, undateAdapterDate shows the
	 * end-of-list toast instead of fetching.
	 */
	private String nextPageUrl;
	/**
	 * Becomes true once any page has been parsed into rows. After that, failures keep the list
	 * visible and only toast, instead of showing the load-fail layout.
	 */
	private boolean isloading;
	/**
	 * Bound to the looper of the thread that constructs the fragment; response parsing is posted
	 * to it and download progress is sent to it.
	 */
	private Handler handler = new Handler();
	/**
	 * Rows shown by the adapter. Each parsed page is appended here, and the same group is stored
	 * in the cached collection, so the list and the cache hold one object.
	 */
	T_Group<SearchInfo> info = new T_Group<SearchInfo>();
	/**
	 * Carries the page count as the __ct__ attribute of the event sent in onDestroy.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Starts at 1 and grows by one each time undateAdapterDate requests another page.
	 */
	int page = 1;
	HashMap<String, String> catetag = new HashMap<String, String>();
	private RelativeLayout imageLayout;
	/**
	 * Cache key for Wallpaper_DataSet, built in InitEvent from the category type, a fixed 10000
	 * and the star name.
	 */
	private String fromtag;
	private Intent intent;
	private SharedPreferences refreshSettings;
	private SharedPreferences.Editor settings;
	/**
	 * Keeps the end-of-list toast to at most one showing per fragment instance.
	 */
	private Boolean islastdip = false;
	public  T_InfoMationInfo currentinfo;
	private int cate_id;
	private  LinearLayout desLayout ;
	/**
	 * Empty until ininCurrentStar fills it; it forms part of fromtag.
	 */
	String currentStarName="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. The star name must be known before InitEvent builds fromtag, and
		// initView must create the list and header before InitEvent attaches listeners to them.
		// Any exception finishes the host activity, but an OutOfMemoryError is only logged.
		try {
		view=inflater.inflate(R.layout.content_catemain_list, null);
		// Clearing headerView makes initView rebuild the header and the adapter each time the view
		// is created.
		headerView = null;
		ininCurrentStar();
		initView();
		InitEvent();
		} catch (Exception e) {
			getActivity().finish();
			e.printStackTrace();
		}catch(OutOfMemoryError e1){
			e1.printStackTrace();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Builds the list with a header holding the top image, a download marker and a description
	 * area, then attaches a new adapter over info.
	 */
	private void initView() {
		if (headerView == null) {
			loadfail = (RelativeLayout) view
					.findViewById(R.id.wallpaperloadingfail);

			autoLinear = (LinearLayout) view.findViewById(R.id.listwait_layout2);
			hotListview = (ListView) view.findViewById(R.id.cate_hot_listview);
			dialogs = (RelativeLayout) view.findViewById(R.id.alldialog);
			headerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.w_hot_header, null);
			hotHeaderImage = (RecyclingImageView) headerView
					.findViewById(R.id.cate_hot_recommend_img);
			hotHeaderImage.requestFocus();
			hotHeaderImage.setFocusableInTouchMode(true);
			imageLayout = (RelativeLayout) headerView
					.findViewById(R.id.recommend_img_layout);
			
			desLayout = (LinearLayout)headerView.findViewById(R.id.des_layout);
			desLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = hotHeaderImage
					.getLayoutParams();

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// The header image is sized to the full screen width and half the height, e.g. 1080 by
			// 960 on a 1080x1920 display.
			params.width = dm.widthPixels;

			params.height = dm.heightPixels / 2;

			downloadImg = (ImageView) headerView.findViewById(R.id.isdownloads);
			// The header becomes list position 0, so the list's getCount includes it, which the
			// scroll check relies on.
			hotListview.addHeaderView(headerView);
			adapter = new ContentItemAdapter(getActivity(), info, this,currentinfo);
			hotListview.setAdapter(adapter);
			Log.i("pww", "=====catehotfragment========");
		
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	}

	/**
	 * Called by the scroll listener when the last position is visible. It fetches the next page if
	 * an address exists; otherwise it tells the user the list has ended and hides the loading
	 * footer.
	 */
	private void undateAdapterDate(String nextPageUrl2,
			LinearLayout actLinear) {
		if (nextPageUrl2 != null && !nextPageUrl2.equals("")) {
			// Setting isload before the request stops further scroll events from starting a second
			// fetch of the same page.
			isload = true;
			page++;
			autoLinear.setVisibility(View.VISIBLE);
			GetNetWorkInfo(http, nextPageUrl2);
		} else {
			if (!islastdip) {
				islastdip = true;
				Toast.makeText(
						getActivity(),
						"到底啦！更多信息看其它的分类哦",
						Toast.LENGTH_SHORT).show();
			}
			autoLinear
					.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Refreshes the header's download marker for the first row, since its .jpg may have appeared
	 * while the fragment was not resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
			try {
				if (info != null && info.size() > 0) {
					SearchInfo sInfo = info.get(0);
	
					File file = new File(
							T_StaticConfig.getWallpaperByThemePackageName(getActivity())
									+ sInfo.getResid() + ".jpg");
					if (file != null && file.exists()) {
						downloadImg.setVisibility(View.VISIBLE);
					} else {
						downloadImg.setVisibility(View.GONE);
					}
				}
			}catch (OutOfMemoryError error){
			  error.printStackTrace();
		}

		if (adapter != null){
			// Lets the adapter's image fetcher run its tasks again. The list is only redrawn when
			// the isdelete preference is true, which defaults to true and is stored by a
			// successful download.
			adapter.mImageFetcher.setExitTasksEarly(false);
          if(refreshSettings.getBoolean("isdelete", true))
        	  adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sends the downloadtongjibrowser report first, then downloads only when the network is up and
	 * not 2G. Files live in the package's wallpaper folder, named by the row's resid. An existing
	 * .jpg means the item was already saved, so nothing is fetched.
	 */
	public void download(final SearchInfo sInfo, final ImageView downloadImg) {
		downloadtongjibrowser(sInfo);
		if (T_StaticMethod.checkNet(getActivity())
				&& !T_StaticMethod.is2G(getActivity())) {
			File dirFile = new File(
					T_StaticConfig.getWallpaperByThemePackageName(getActivity()));
			// Creates the folder on first use so the .tmp file can be written.
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File file = new File(
					T_StaticConfig.getWallpaperByThemePackageName(getActivity())
							+ sInfo.getResid() + ".jpg");
			if (file != null && file.exists()) {
				Toast.makeText(getActivity(), "您已经下载该壁纸", Toast.LENGTH_LONG).show();
			} else {
				// One download sends several analytics events, tagged both album and cate.
				MobclickAgent.onEvent(getActivity(),
						"mx_launcher_download_wallpaper", "album");
				MobclickAgent.onEvent(getActivity(),
						"mx_wallpaper_downloadapply", "album");
				MobclickAgent.onEvent(getActivity(),
						"theme_downandapply_allcount_347");

				MobclickAgent.onEvent(getActivity(), "mx_wallpaper_download");
				MobclickAgent.onEvent(getActivity(),
						"mx_launcher_download_wallpaper_new427", "longclick");
				MobclickAgent.onEvent(getActivity(),
						"mx_launcher_download_wallpaper", "cate");
				MobclickAgent.onEvent(getActivity(),
						"mx_wallpaper_downloadapply", "cate");

				// Downloaded to a .tmp file, renamed to .jpg once complete
				http.download(
						T_StaticMethod.getDownUrlForDisplayNew(
								sInfo.getThumb(), getActivity()),
						T_StaticConfig.getWallpaperByThemePackageName(getActivity())
								+ sInfo.getResid() + ".tmp", false,
						new AjaxCallBack<File>() {
							// Path of the partial file, kept so onSuccess can rename it and
							// onFailure can delete it.
							private File myfile = new File(
									T_StaticConfig.getWallpaperByThemePackageName(getActivity())
											+ sInfo.getResid() + ".tmp");

							@Override
							public void onStart() {
								try {
									// The toast differs between Wi-Fi and a mobile connection.
									if (T_StaticMethod.isWifi(getActivity())) {
										Toast.makeText(getActivity(),
												"图片下载中...", Toast.LENGTH_SHORT).show();
									} else {

										Toast.makeText(getActivity(),
												"正在使用流量下载...", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								super.onStart();
							}

							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
								// Progress goes to the fragment's handler as a message with what 0
								// and a Bundle holding count and current.
								Message msg = new Message();
								msg.what = 0;
								Bundle bundle = new Bundle();
								bundle.putLong("count", count);
								bundle.putLong("current", current);
								msg.obj = bundle;
								handler.sendMessage(msg);
							}

							@Override
							public AjaxCallBack<File> progress(boolean progress,
									int rate) {
								return super.progress(progress, rate);
							}

							@Override
							public void onSuccess(File t) {
								super.onSuccess(t);
								try {
									// Renaming .tmp to .jpg is what makes the exists checks in
									// onResume, in the header long click and in download see the
									// file. After the rename, the marker is shown, the list is
									// redrawn and isdelete is stored so the next onResume redraws
									// too.
									if (t.exists()) {
										if(sInfo!=null){
											myfile = new File(
													T_StaticConfig
															.getWallpaperByThemePackageName(getActivity())
															+ sInfo.getResid()
															+ ".tmp");
										}
										
										
										if (myfile != null && myfile.exists()) {
											myfile.renameTo(new File(
													T_StaticConfig
															.getWallpaperByThemePackageName(getActivity())
															+ sInfo.getResid()
															+ ".jpg"));
										}
										downloadImg.setVisibility(View.VISIBLE);
										
										downloadtongji(sInfo);
									     MobclickAgent.onEvent(getActivity(), "mxwallpaper_onlong_down");
									
									     adapter.notifyDataSetChanged();
									     settings.putBoolean("isdelete",
												 true).commit();
	
										// Passes the final .jpg path, not the .tmp one, to
										// T_StaticMethod.scanPhotos.
										T_StaticMethod
												.scanPhotos(
														T_StaticConfig
																.getWallpaperByThemePackageName(getActivity())
																+ sInfo.getResid()
																+ ".jpg",
														getActivity());
									}
								} catch (Exception e) {

								}catch(OutOfMemoryError error){
									
								}

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								// Only the partial .tmp is removed. Since the rename happens only
								// on success, a failed download leaves no .jpg behind.
								if (myfile != null && myfile.exists())
									myfile.delete();
							}
						});
			}
		} else {
			// This branch runs when there is no network or the network is 2G. On 2G nothing is
			// shown; with no network the user gets a toast.
			if (!T_StaticMethod.is2G(getActivity())) {
				Toast.makeText(getActivity(),
						"当前网络不稳定，请检查网络再试！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onDestroy() {
		// Reports how many pages were requested, e.g. page is 3 after two scroll-triggered loads.
		map.put("__ct__", String.valueOf(page));
		MobclickAgent.onEvent(getActivity(), "mx_wallpaper_fenlei_liulan_yeshu",
				map);
		super.onDestroy();
	}

	/**
	 * Reads preferences and sets listeners. It then shows cached rows for fromtag or requests the
	 * first page; without a network it hides the header and shows the retry layout.
	 */
	private void InitEvent() {

		try {
			refreshSettings = getActivity().getSharedPreferences(
					"moxiu_theme_config", Context.MODE_WORLD_READABLE);
			// settings is the editor that download uses to store isdelete.
			settings = refreshSettings.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		loadfail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the first page, not nextPageUrl, and shows the full-screen loading
				// dialog.
				if (T_StaticMethod.checkNet(getActivity())) {
					isload = true;
					dialogs.setVisibility(View.VISIBLE);
					GetNetWorkInfo(http, url);
				} else {

					Toast.makeText(getActivity(),
							"网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(getActivity(), "mx_wallpaper_list_toutu");

			}
		});

		hotListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Both idle and fling states check whether the last adapter position, including
				// the header, is on screen. For example, the header plus 20 rows gives a count of
				// 21, so the next page loads when index 20 is visible.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int lastVisibleIndex = view.getLastVisiblePosition();
					if (lastVisibleIndex == view.getCount() - 1) {
						if (!isload) {
							undateAdapterDate(nextPageUrl, autoLinear);
						}
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		// Downloads the first row, whose thumb supplies the header image. On 2G it returns false,
		// so the long press is left unconsumed and nothing is downloaded.
		headerView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				MobclickAgent.onEvent(getActivity(), "mxwallpaper_onlong_click");

				if (info != null && info.size() > 0) {
					SearchInfo sInfo = info.get(0);
					File file = new File(
							T_StaticConfig.getWallpaperByThemePackageName(getActivity())
									+ sInfo.getResid() + ".jpg");
					if (file != null && file.exists()) {

						Toast.makeText(getActivity(), "您已经下载该壁纸",
								Toast.LENGTH_LONG).show();

					} else {
						if (T_StaticMethod.is2G(getActivity())) {
							return false;
						}
						download(sInfo, downloadImg);
					}
				}
				return true;
			}
		});
		// Long presses on rows are only counted and then consumed.
		hotListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				MobclickAgent.onEvent(getActivity(), "mxwallpaper_onlong_click");

				return true;
			}

		});

		hotListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// item点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			
			}
		});

		// http is created here. download and both report methods post through it.
		http = new FinalHttp();
		try {
			url = T_StaticMethod.getDownloadDataUrl(getActivity(),
					currentinfo.getCateDataUrl());
		} catch (Exception e) {
		}
		
			
		Log.i("pww","dowmloadUrlTest========url====="+url);
		// The key combines the category type, 10000 and the star name, so the same category under
		// another star uses a separate cache entry.
		fromtag = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_CATE_DETAIL+currentinfo.getCateTypes()+"10000"+currentStarName;
		if (T_StaticMethod.checkNet(getActivity())) {
			// A non-empty cached collection is shown directly: info is replaced by the cached
			// group, the header image loads from its first row, and the stored next page address
			// is restored without any request.
			WallpaperPageInfoBean data = Wallpaper_DataSet.getInstance().getWallpaperSearchCollection(fromtag);
			if (data != null
					&& data.getSearchInfos() != null 
					&& data.getSearchInfos().size() > 0) {
				info = data.getSearchInfos();
				
				
				if (adapter == null) {
					adapter = new ContentItemAdapter(getActivity(), info,
							this,currentinfo);

				}
				String heardUrl = T_StaticMethod
				.getTopImageUrl(getActivity(), info.get(0).getThumb());
             adapter.setAllGroup(info);
				hotListview.setVisibility(View.VISIBLE);
				
				hotListview.setAdapter(adapter);
				adapter.mImageFetcher.loadWpImage(heardUrl,
						hotHeaderImage, -5, null, imageLayout);

				// nextPageUrl is only overwritten when the cache holds a non-empty address, so a
				// null field still means the last page.
				if (data.getNextPageUrl() != null
						&& !data.getNextPageUrl().equals("")) {

					nextPageUrl = data.getNextPageUrl();
				}
					adapter.notifyDataSetChanged();
				
				
			} else {
				
					// With no cache, the first page is fetched and the loading dialog shown.
					// isload is set so scrolling cannot start a parallel request.
					isload = true;
					GetNetWorkInfo(http, url);
					dialogs.setVisibility(View.VISIBLE);
				
				
				
			}

		} else {
			isload = false;
			headerView.setVisibility(View.GONE);
			loadfail.setVisibility(View.VISIBLE);
		}

	}
	

	/**
	 * Counts the tap under an event chosen by the category type news, vedio or music. It then
	 * opens the row's url through BdHeZuoUtil; any exception is swallowed.
	 */
	protected void turnToWallpaperDetail(SearchInfo sInfo,
			int position) {
		try {
			if (currentinfo.getCateTypes().equals("news")) {
				MobclickAgent.onEvent(getActivity(), "staradd_xinwen_item_count_402");
			
			} else if (currentinfo.getCateTypes().equals("vedio")) {
				MobclickAgent.onEvent(getActivity(), "staradd_shipin_item_count_402");
				
			} else if (currentinfo.getCateTypes().equals("music")) {
				MobclickAgent.onEvent(getActivity(), "staradd_yinyue_item_count_402");
				
			}
			if(sInfo !=null ){
				
				BdHeZuoUtil.startTheBaiDuLiulanqi(getActivity(), sInfo.getUrl());
			}
			
		} catch (Exception e) {
		}

	}

	/**
	 * Removes the entries of data.SearchInfos from the cached group for fromtag, then clears the
	 * collection's group.
	 */
	private void deletecache() {
		WallpaperPageInfoBean data = Wallpaper_DataSet.getInstance()
				.getWallpaperSearchCollection(fromtag);
		T_Group<SearchInfo> infoTemp = data.getSearchInfos();
		if (infoTemp != null && infoTemp.size() > 0) {
			infoTemp.removeAll(data.SearchInfos);
		}

		data.setSearchInfos(null);
	}

	/**
	 * Fetches one page and, on success, parses it on the handler's thread and appends it to info.
	 * The same callback serves the first page, retries and later pages.
	 */
	private void GetNetWorkInfo(FinalHttp fh, String url) {
		
		fh.get(url, new AjaxCallBack<Object>() {
			private String pre;
			private String total;
			private String curpage;

			@Override
			public void onStart() {
				super.onStart();
				loadfail.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Hides both loaders and clears isload so scrolling can try again. The retry
				// layout only appears if no page has loaded yet.
				super.onFailure(t, errorNo, strMsg);
				dialogs.setVisibility(View.GONE);
				if (!isloading) {
					loadfail.setVisibility(View.VISIBLE);
				}
				autoLinear.setVisibility(View.GONE);
					isload = false;
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println("" + count);
			}

			@Override
			public void onSuccess(final Object t) {
				super.onSuccess(t);
				
				dialogs.setVisibility(View.GONE);
				autoLinear.setVisibility(View.GONE);
				headerView.setVisibility(View.VISIBLE);

				handler.post(new Runnable() {
					@Override
					public void run() {
						// Expects an object with code and data, where data holds meta (next, pre,
						// total) and list. data is read as a string and parsed again.
						if (t != null) {
							try {
								JSONObject json = new JSONObject(t.toString());
								if (json != null) {
									String code = json.getString("code");
									String dataString = json.getString("data");
									JSONObject data_json = new JSONObject(dataString);
									JSONObject meta = data_json
											.getJSONObject("meta");
									nextpage = meta.getString("next");
									pre = meta.getString("pre");
									total = meta.getString("total");
									// isload is cleared after meta parses but before the code
									// check, so a reply whose code is not 200 also allows a new
									// request.
									isload = false;

									if (code != null && code.equals("200")) {
										String list = data_json
												.getString("list");
										JSONArray jsonarray = new JSONArray(list);
										if (jsonarray != null
												&& jsonarray.length() > 0) {
											for (int i = 0; i < jsonarray
													.length(); i++) {
												JSONObject obj = (JSONObject) jsonarray
														.get(i);

												SearchInfo inf = new SearchInfo();
												Log.i("pww","SearchInfo=============="+currentinfo.getCateTypes());
												// The fields read depend on the category type. news
												// adds desc and timestamp, vedio adds timestamp and
												// timespan, and music adds desc. For the three named
												// types, a missing key throws JSONException and
												// stops the page, though rows added earlier stay.
												// Other types keep whatever was set before a missing
												// key.
												if (currentinfo.getCateTypes().equals("news")) {

													inf.setTitle(obj.getString("title"));
													inf.setUrl(obj.getString("link"));
													inf.setThumb(obj.getString("image"));
													inf.setDesc(obj.getString("desc"));
													inf.setCreate_time(obj.getString("timestamp"));

												} else if (currentinfo.getCateTypes().equals("vedio")) {
													inf.setTitle(obj.getString("title"));
													inf.setUrl(obj.getString("link"));
													inf.setThumb(obj.getString("image"));
													inf.setCreate_time(obj.getString("timestamp"));
													inf.setCateTimeLong(obj.getString("timespan"));
												} else if (currentinfo.getCateTypes().equals("music")) {
													inf.setTitle(obj.getString("title"));
													inf.setUrl(obj.getString("link"));
													inf.setThumb(obj.getString("image"));
													inf.setDesc(obj.getString("desc"));
												} else {
													try {
														inf.setTitle(obj.getString("title"));
														inf.setUrl(obj.getString("link"));
														inf.setThumb(obj.getString("image"));
														inf.setDesc(obj.getString("desc"));
													} catch (Exception e) {
														
													}
												}

												// Rows are appended, so info grows across pages; two
												// pages of 20 give 40 rows.
												info.add(inf);
											}
											Log.i("pww","info.size()======weiwei========="+info.size());
											isloading = true;
											WallpaperPageInfoBean data = Wallpaper_DataSet
													.getInstance()
													.getWallpaperSearchCollection(
															fromtag);

											// An empty next marks the last page. nextPageUrl then
											// becomes empty, so undateAdapterDate shows the end
											// toast instead of fetching.
											if (!nextpage.equals("")) {
												nextPageUrl = T_StaticMethod
														.getDownloadDataUrl(
																getActivity(),
																nextpage);
												Log.i("xx","nextPageUrl======weiwei========="+nextpage);
											} else {
												
												nextPageUrl = "";
											}

											data.setNextPageUrl(nextPageUrl);

											if (!pre.equals("")) {
												data.setPrePageUrl(T_StaticMethod
														.getDownloadDataUrl(
																getActivity(),
																pre));
											}

											data.setTotal(Integer.valueOf(total));
											// The next and previous addresses, the total and the
											// rows are stored under fromtag; InitEvent checks this
											// collection before deciding to request.
											data.setSearchInfos(info);
											
											if(info != null){
												// The marker reflects only the first row, the one
												// shown in the header.
												SearchInfo sInfo = info.get(0);
												
												File file = new File(
														T_StaticConfig.getWallpaperByThemePackageName(getActivity())
																+ sInfo.getResid() + ".jpg");
												if (file != null && file.exists()) {
													downloadImg.setVisibility(View.VISIBLE);
												} else {
													downloadImg.setVisibility(View.GONE);
												}
											}
											
									
										   String heardUrl = T_StaticMethod
													.getTopImageUrl(getActivity(), info.get(0).getThumb());
										    adapter.mImageFetcher.loadWpImage(heardUrl,hotHeaderImage, -5, null,imageLayout);
											

											
											Log.i("pww","==info.size()====="+info.size());
											adapter.setAllGroup(info);
											// Every branch hands info to the adapter, redraws it
											// and hides the footer; the empty-next branch also
											// clears nextPageUrl.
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
								// A malformed page after earlier rows only shows a toast. With no
								// rows yet, the header and list are hidden and the retry layout
								// shown.
								e.printStackTrace();
								autoLinear.setVisibility(View.GONE);
								if (isloading) {
									loadfail.setVisibility(View.GONE);
									autoLinear.setVisibility(View.GONE);
									Toast.makeText(getActivity(),
											"加载数据失败，请稍后重试",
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
	 * Posts a report for a saved row. switch (2) always takes the second branch, so the URL
	 * carries cid set to cate_id, the row's resid, source cate, the id from getImeiFromPreOrDiver
	 * and the app version. Both callbacks ignore the response.
	 */
	private void downloadtongji(SearchInfo sInfo) {
		String url = null;
		switch (2) {
		case 1:
			// 图集
			url = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_DOWNLOAD + "&aid="
					+ cate_id + "&wid=" + sInfo.getResid() + "&source="
					+ "album" + "&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		case 2:
			// 分类
			url = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_DOWNLOAD + "&cid="
					+ cate_id + "&wid=" + sInfo.getResid() + "&source="
					+ "cate" + "&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		default:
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

	/**
	 * Builds the same query as downloadtongji but on the browse address. download sends it before
	 * checking the network, so it goes out even when no download follows.
	 */
	private void downloadtongjibrowser(SearchInfo sInfo) {
		String url = null;
		switch (2) {
		case 1:
			// 图集
			url = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_BROWSERE + "&aid="
					+ cate_id + "&wid=" + sInfo.getResid() + "&source="
					+ "album" + "&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		case 2:
			// 分类
			url = T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_BROWSERE + "&cid="
					+ cate_id + "&wid=" + sInfo.getResid() + "&source="
					+ "cate" + "&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		default:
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

	/**
	 * The image passed in is the one made visible after a successful save, not the header marker.
	 */
	@Override
	public void clickCallback(SearchInfo info, ImageView img) {
		download(info, img);
	}

	/**
	 * Opens the row's link and sends the category event; the position is passed along as given.
	 */
	@Override
	public void clickItemCallback(SearchInfo info, int position) {
		turnToWallpaperDetail(info, position);
	}

	/**
	 * Redraws the list when a broadcast with the download-success action arrives.
	 */
	class DownloadSuccess extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.moxiu.downloadsuccess")) {
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	}

	public T_InfoMationInfo getCurrentinfo() {
		return currentinfo;
	}

	/**
	 * Must be called before the view is created. initView passes currentinfo to the adapter, and
	 * InitEvent reads its category type and data url.
	 */
	public void setCurrentinfo(T_InfoMationInfo currentinfo) {
		this.currentinfo = currentinfo;
	}
	
	
	
	/**
	 * Keeps a name that is already set. Otherwise it uses the configured star name, falling back
	 * to a string resource when that is null or shorter than two characters.
	 */
	private void ininCurrentStar() {
		if (currentStarName == null ||currentStarName.length() == 0) {
			currentStarName = ThemeConfigHelper.getCurrentStarName(getActivity());
			if (currentStarName == null
					||currentStarName.length() < 2) {
				currentStarName = getActivity().getResources().getString(
						R.string.moxiu_star_starname);
			}
		}
	}

	@Override
	public void onDestroyView() {
		try {
			// Passes fromtag to T_StaticMethod.deleteCateSingerCache as the view goes away; any
			// error is ignored.
			T_StaticMethod.deleteCateSingerCache(getActivity(), fromtag);
		}catch (Exception e){
		}
		super.onDestroyView();
	}
	
}
