/*
 * Lists one category's wallpaper search results in a MyGridView, with the category item and id
 * taken from the launching intent and a single-page ViewPager holding a ContentItemFragment. Page
 * requests start through callBack, held by the AutoLoadListener built in initView, which calls
 * undateAdapterDate; that fetches the URL with FinalHttp or, on an empty URL, reports the end of
 * the list. On success the JSON is parsed on the main thread through handler, each entry is
 * appended to the shared group info, the next and previous page URLs are rebuilt from the list
 * URL, cid and page query, and the Wallpaper_DataSet collection for fromtag is updated. The
 * SearchAdapter's image fetcher is paused, resumed and closed along with the activity's lifecycle.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.adapter.SearchAdapter;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.config.OperateConfigFun;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.fragment.ContentItemFragment;
import com.telnerel.star.util.AutoLoadCallBack;
import com.telnerel.star.util.AutoLoadListener;
import com.telnerel.star.util.MyGridView;
import com.telnerel.star.util.MyScrollview;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.util.Wallpaper_DataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarNeiRongCate extends FragmentActivity implements
		MyScrollview.OnScrollStateChanged {
	private TextView titleTv;
	private ViewPager myPaper;
	private TextView Divide_Text, my_text;
	private LinearLayout my_layout;
	private LinearLayout divie_layout;
	private List<Fragment> list;
	private ContentItemFragment hotFragment;
	private FinalHttp http;
	private Intent intent;
	private ImageView btn_back;
	private RelativeLayout bottomLine;
	private MyGridView divide_grid;
	private T_InfoMationInfo infoMationInfo;
	private LinearLayout autoLinear;
	private SearchAdapter adapter;
	private String url;
	private RelativeLayout loadfail;
	/**
	 * Set true after the first successful response; from then on a network failure no longer shows
	 * the load-failure panel.
	 */
	private boolean isloading;
	/**
	 * True once a paged request has started and cleared after a JSON error; it decides whether a
	 * parse error hides or shows the failure panel.
	 */
	private boolean isload;
	private RelativeLayout dialogs;
	public static String cateType;
	private RelativeLayout album_layout2;
	private String nextpage;
	private String from;
	private int fromtag;
	DownloadSuccess downloadSuccess;

	HashMap<String, String> catetag = new HashMap<String, String>();

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.dividedetail);
			// Writes the "cateload" flag only when it is not already true, so later launches skip
			// the write.
			if (!OperateConfigFun.readBoolConfig("cateload",
					StarNeiRongCate.this)) {
				OperateConfigFun.writeBoolConfig("cateload", true,
						StarNeiRongCate.this);
			}

			// initView must run first because SearchAdapter and InitEvent use views and fields it
			// assigns. Any exception during setup, such as a missing "content" extra, finishes the
			// activity.
			initView();

			// The adapter wraps the same info group that ParseJSON appends to, so new entries
			// appear after notifyDataSetChanged.
			adapter = new SearchAdapter(StarNeiRongCate.this, info);
			InitEvent();
			
		
			T_ActivityTaskManager.getInstance().putActivity("StarNeiRongCate",StarNeiRongCate.this);

		} catch (Exception e) {
			finish();

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	private void InitEvent() {
		intent = this.getIntent();

		catetag.put("mx_wallpaperxiangqing", "cate");

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StarNeiRongCate.this.finish();
			}
		});

		// The first tab starts highlighted.
		hotpagestyle();
		divie_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotpagestyle();
				myPaper.setCurrentItem(0);
			}
		});
		my_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pager adapter reports a single page, so this tab mostly recolours the labels
				// and logs an analytics event.
				myPaper.setCurrentItem(1);
				newestpagestyle();
			}
		});
	}

	/**
	 * A null or empty URL means there is no next page: it shows an end-of-list toast and clears
	 * the loading state. Otherwise it marks a load in progress, shows the loading row and starts
	 * the request.
	 */
	private void undateAdapterDate(String url, LinearLayout mylayout) {
		if (url == null || url.equals("")) {
			Toast.makeText(this, "到底啦！更多美图请查看其他分类", Toast.LENGTH_SHORT).show();
			autoLoadListener.setLoading(false);
			autoLoadListener.loadingViewVisible(false);
		} else {
			isload = true;
			autoLoadListener.setLoading(true);
			autoLoadListener.loadingViewVisible(true);
			GetNetWorkInfo(http, url);

		}

	}

	private void GetNetWorkInfo(FinalHttp http, String url) {

		// The anonymous callback keeps the pre, curpage and total strings of the last parsed
		// response.
		http.get(url, new AjaxCallBack<Object>() {
			private String pre;
			private String curpage;
			private String total;

			@Override
			public void onStart() {
				super.onStart();
				loadfail.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialogs.setVisibility(View.GONE);
				if (!isloading) {
					loadfail.setVisibility(View.VISIBLE);
				}

				autoLinear.setVisibility(View.GONE);
				autoLoadListener.setLoading(false);
				Toast.makeText(StarNeiRongCate.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT)
						.show();
				autoLoadListener.loadingViewVisible(false);
				autoLoadListener.setLoading(false);

			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println("" + count);

			}

			@Override
			public void onSuccess(final Object result) {
				super.onSuccess(result);
				dialogs.setVisibility(View.GONE);
				isloading = true;
				autoLoadListener.loadingViewVisible(false);
				// Parsing is posted to the main-thread handler so the grid and adapter are only
				// touched on the UI thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						ParseJSON(result);

					}

					private void ParseJSON(Object result) {
						if (result != null) {
							JSONObject json;

							try {
								json = new JSONObject(result.toString());
								if (json != null) {

									// Expected shape: code and data at the top level; data holds
									// page (next, pre, curpage, total) and list. A missing key
									// throws JSONException, which the catch below handles.
									String code = json.getString("code");
									String str = json.getString("data");
									JSONObject jsonData = new JSONObject(str);
									String page = jsonData.getString("page");
									JSONObject jsonpage = new JSONObject(page);
									nextpage = jsonpage.getString("next");
									pre = jsonpage.getString("pre");
									curpage = jsonpage.getString("curpage");
									total = jsonpage.getString("total");
									// The next URL is the list URL plus "&cid=" plus the id plus
									// "&" plus the page query. For example, with next "page=3" and
									// cate_id 12 it ends in "&cid=12&page=3". An empty next stores
									// "", which undateAdapterDate treats as the end of the list.
									if (!nextpage.equals("")) {
										autoLoadListener
												.setNextPageThemeUrl(T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_LIST
														+ "&cid="
														+ cate_id
														+ "&" + nextpage);
									} else {
										autoLoadListener.setNextPageThemeUrl("");
									}
									// The next URL is updated above whatever the code is, but
									// items are appended only when code is "200" and the list is
									// non-empty.
									if (code != null && code.equals("200")) {
										String liststr = jsonData
												.getString("list");
										JSONArray jsonArray = new JSONArray(
												liststr);
										if (jsonArray != null
												&& jsonArray.length() > 0) {
											for (int i = 0; i < jsonArray
													.length(); i++) {
												JSONObject sonjson = (JSONObject) jsonArray
														.get(i);
												SearchInfo infos = new SearchInfo();
												// Each field is read with getString, so a missing
												// key throws partway through the loop; entries
												// already appended stay in info.
												infos.setCate_id(sonjson
														.getString("cate_id"));
												infos.setResid(sonjson
														.getString("resid"));
												infos.setTag(sonjson
														.getString("tag"));
												infos.setDesc(sonjson
														.getString("desc"));
												infos.setUsername(sonjson
														.getString("username"));
												infos.setIs_dyn(sonjson
														.getString("is_dyn"));
												infos.setDownnum(sonjson
														.getString("downnum"));
												infos.setThumb(sonjson
														.getString("thumb"));
												infos.setUrl(sonjson
														.getString("url"));
												infos.setStyle_id(sonjson
														.getString("style_id"));
												infos.setMood_id(sonjson
														.getString("mood_id"));
												infos.setPeriod(sonjson
														.getString("period"));
												infos.setWeboid(sonjson
														.getString("weiboid"));
												infos.setTitle(sonjson
														.getString("title"));
												infos.setCreate_time(sonjson
														.getString("create_time"));
												infos.setCollect_num(sonjson
														.getString("collect_num"));
												info.add(infos);
											}
											Log.i("pww", "======info======="
													+ info.size());
											autoLoadListener.setLoading(false);
											// The shared collection for fromtag is given the same
											// info group, the page URLs built the same way as
											// above, and the total and current page parsed as
											// integers.
											WallpaperPageInfoBean wallpapers = Wallpaper_DataSet
													.getInstance()
													.getWallpaperCollection(
															fromtag);
											wallpapers
													.setNextPageUrl(T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_LIST
															+ "&cid="
															+ cate_id
															+ "&"
															+ nextpage);
											wallpapers
													.setPrePageUrl(T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_LIST
															+ "&cid="
															+ cate_id
															+ "&"
															+ pre);
											wallpapers.setTotal(Integer
													.valueOf(total));
											wallpapers.setCurr_pageid(Integer
													.valueOf(curpage));

											wallpapers.setSearchInfos(info);

											// The adapter is attached on the first page (next is
											// "page=2") or whenever the grid has none yet; later
											// pages only refresh it.
											if (nextpage.equals("page=2") || divide_grid.getAdapter() == null) {
												divide_grid.setAdapter(adapter);
											} else {
												// On the last page the next URL is cleared again, so
												// further scrolling reaches the end-of-list branch.
												if (nextpage.equals("")) {
													adapter.setAllGroup(info);
													adapter.notifyDataSetChanged();
													autoLinear
															.setVisibility(View.GONE);
													autoLoadListener
															.setNextPageThemeUrl("");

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
								}
							} catch (JSONException e) {
								e.printStackTrace();
								autoLinear.setVisibility(View.GONE);
								// After a paged request a parse error only hides the panels;
								// otherwise the grid is hidden and the failure panel shown.
								if (isload) {
									loadfail.setVisibility(View.GONE);
									autoLinear.setVisibility(View.GONE);
								} else {
									divide_grid.setVisibility(View.GONE);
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
	 * AutoLoadListener calls this with the next page URL, which is forwarded to undateAdapterDate.
	 */
	public AutoLoadCallBack callBack = new AutoLoadCallBack() {

		@Override
		public void execute(String from, String url, LinearLayout myLayout) {
			undateAdapterDate(url, myLayout);

		}
	};
	private AutoLoadListener autoLoadListener = null;
	private int cate_id;

	Handler handler = new Handler();
	/**
	 * Only ever appended to, so it holds every page loaded so far.
	 */
	T_Group<SearchInfo> info = new T_Group<SearchInfo>();

	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Closes the image cache together with the activity.
			adapter.mImageFetcher.closeCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.mImageFetcher.setExitTasksEarly(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.mImageFetcher.setPauseWork(false);
			// Pairs with onResume, which sets the exit-early flag back to false.
			adapter.mImageFetcher.setExitTasksEarly(true);
		}

	}

	private void hotpagestyle() {
		Divide_Text.setTextColor(getResources().getColor(
				R.color.wp_tag_green));
		my_text.setTextColor(getResources().getColor(
				R.color.a_appstore_navigation_textc));
	}

	private void newestpagestyle() {
		MobclickAgent.onEvent(StarNeiRongCate.this, "mx_wallpaper_fenlei_zuixin");
		Divide_Text.setTextColor(getResources().getColor(
				R.color.a_appstore_navigation_textc));
		my_text.setTextColor(getResources().getColor(
				R.color.wp_tag_green));
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.cate_list_title);
		bottomLine = (RelativeLayout) findViewById(R.id.tag_bottom_layout);
		Divide_Text = (TextView) findViewById(R.id.mainpage_divide_text);
		my_text = (TextView) findViewById(R.id.mainpage_my_text);
		divie_layout = (LinearLayout) findViewById(R.id.divie_layout);
		my_layout = (LinearLayout) findViewById(R.id.my_layout);
		myPaper = (ViewPager) findViewById(R.id.viewpaper);
		btn_back = (ImageView) findViewById(R.id.divide_back);
		btn_back.setImageResource(R.drawable.wp_detail_back_btn);
		divide_grid = (MyGridView) findViewById(R.id.divide_grid);
		loadfail = (RelativeLayout) findViewById(R.id.divide_loadfail);
		dialogs = (RelativeLayout) findViewById(R.id.divide_dialog);
		autoLinear = (LinearLayout) findViewById(R.id.divide_loading);
		autoLoadListener = new AutoLoadListener(this, callBack, autoLinear);
		http = new FinalHttp();
		intent = StarNeiRongCate.this.getIntent();
		// Defaults to 0 when the extra is absent; it becomes the cid parameter of every page URL.
		cate_id = intent.getIntExtra("cateid", 0);
		infoMationInfo = intent.getExtras().getParcelable("content");
		// A missing item throws here, and onCreate's catch then finishes the activity.
		titleTv.setText(infoMationInfo.getCatename());

		if (infoMationInfo == null) {
			Log.i("pww", "ppppppppppppppppppppp");
		} else {
			 Log.i("pww", "ppppppppppppppppppppp"+infoMationInfo.getCateTypes());
		}
		String cateTypes = infoMationInfo.getCateTypes();
		list = new ArrayList<Fragment>();

		Log.i("pww", "intent=====extra===============" + cateTypes + "========="
				+ infoMationInfo.getCatename());

		hotFragment = new ContentItemFragment();
		hotFragment.setCurrentinfo(infoMationInfo);
		list.add(hotFragment);

		// Creates the wallpaper directory on first use.
		File mPath = new File(
				T_StaticConfig.getWallpaperByThemePackageName(StarNeiRongCate.this));
		if (mPath != null) {
			if (!mPath.exists()) {
				mPath.mkdirs();
			}
		}

		// This local pager adapter is separate from the adapter field that feeds the grid; it
		// serves only hotFragment.
		FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public Fragment getItem(int position) {
				return list.get(position);
			}
		};
		myPaper.setAdapter(adapter);
		myPaper.setOffscreenPageLimit(1);
		myPaper.setCurrentItem(0);
		myPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {

				case 0:
					hotpagestyle();
					// The first time page 0 is selected, hotFragment is marked visible once;
					// isFirst prevents repeats.
					if (isFirst) {
						hotFragment.setUserVisibleHint(true);
						isFirst = false;
					}
					break;
				case 1:
					newestpagestyle();
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private boolean isFirst = true;

	class DownloadSuccess extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with this action refreshes the grid so items reflect the finished
			// download.
			if (intent.getAction().equals("com.moxiu.downloadsuccess")) {
				if (adapter != null) {

					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Both scroll callbacks required by MyScrollview.OnScrollStateChanged do nothing here.
	 */
	@Override
	public void ScrollTop() {
	}

	@Override
	public void ScrollBottom() {
	}
}
