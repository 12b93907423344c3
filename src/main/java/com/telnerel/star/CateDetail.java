/*
 * Shows one category's wallpapers. The screen has a title, a tab strip and a single-page pager
 * holding a CateHotFragment, plus a grid that is filled page by page from a JSON list service.
 * When AutoLoadListener needs more rows, it calls callBack, which goes through undateAdapterDate
 * into GetNetWorkInfo. The response is parsed on the main-thread handler and appended to the
 * shared info group. That same group backs the SearchAdapter and is stored in the
 * Wallpaper_DataSet collection. Visibility of the loading, dialog and failure layouts is driven by
 * the isloading and isload flags.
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
import com.telnerel.star.fragment.CateHotFragment;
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

public class CateDetail extends FragmentActivity implements
        MyScrollview.OnScrollStateChanged {

    /**
     * Static, so one value is shared by every instance of this screen.
     */
    public static String cateType;
    private String banner;
    private ImageView btn_back;
    private TextView Divide_Text;
    private TextView my_text;
    private RelativeLayout bottomLine;
    private LinearLayout divie_layout;
    private LinearLayout my_layout;
    private TextView titleTv;
    private MyGridView divide_grid;
    private SearchAdapter adapter;
    private LinearLayout autoLinear;

    /**
     * Becomes true after the first successful response and is not cleared here; while it is false,
     * a network failure shows the full-page failure layout.
     */
    private boolean isloading;
    /**
     * Set before each paging request and cleared in the JSON error handler; it chooses whether a
     * parse error hides only the failure layout or hides the grid and shows the failure layout.
     */
    private boolean isload;
    private String url;
    private FinalHttp http;
    private String nextpage;
    private RelativeLayout dialogs, loadfail;
    private RelativeLayout album_layout2;
    HashMap<String, String> catetag = new HashMap<>();
    /**
     * Entry point used by AutoLoadListener to request the next page; its second argument is the
     * URL actually fetched.
     */
    public AutoLoadCallBack callBack = new AutoLoadCallBack() {
        @Override
        public void execute(String url, String type, LinearLayout linearLayout) {
            undateAdapterDate(type, linearLayout);
        }
    };
    private AutoLoadListener autoLoadListener = null;
    Handler handler = new Handler();
    /**
     * Accumulates every loaded page: parsed items are appended and never removed, so the adapter
     * and the stored collection always see the full list so far.
     */
    T_Group<SearchInfo> info = new T_Group<SearchInfo>();
    private Intent intent;
    private ViewPager myPaper;
    private List<Fragment> list;
    private int fromtag;
    private T_InfoMationInfo infoMationInfo;
    private boolean isFirst = true;
    private int cate_id;
    private String from;

    CateHotFragment hotFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.dividedetail);
            // Sets the "cateload" flag the first time this screen opens, so later reads of that
            // flag return true.
            if (OperateConfigFun.readBoolConfig("cateload", CateDetail.this) == false) {
                OperateConfigFun.writeBoolConfig("cateload", true, this);
            }
            // initView must run before the adapter and events are set up, because InitEvent
            // attaches listeners to views that initView looks up.
            initView();
            adapter = new SearchAdapter(CateDetail.this, info);
            InitEvent();
            // Any exception during setup is only logged, and the activity closes instead of
            // showing a half-built screen.
            T_ActivityTaskManager.getInstance().putActivity("CateDetail", this);
        } catch (Exception e) {
            Log.i("daid", "DownloadSuccess=================" + e.toString());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the fragment reference and finishes; the event still reaches the
        // superclass handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                hotFragment = null;
                finish();
            } catch (Exception e) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 事件
     */
    private void InitEvent() {
        getIntent();
        catetag.put("mx_wallpaperxiangqing", "cate");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                } catch (Exception e) {
                }
            }
        });

        // Starts with the first tab highlighted, matching pager item 0.
        hotpagestyle();

        divie_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotpagestyle();
                // The pager adapter reports a single page, so only item 0 exists among the pages
                // it serves.
                myPaper.setCurrentItem(0);
            }
        });

        my_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myPaper.setCurrentItem(1);
                newestpagestyle();
            }
        });

    }

    /**
     * An empty or null URL means no further page exists: the user gets an end-of-list toast and
     * loading stops. Otherwise loading is flagged and the URL is fetched.
     */
    private void undateAdapterDate(String type, final LinearLayout lineaLayout) {
        if (type == null || type.equals("")) {
            Toast.makeText(CateDetail.this,
                    "到底啦！更多美图请查看其他分类", Toast.LENGTH_SHORT).show();
            autoLoadListener.setLoading(false);
            autoLoadListener.loadingViewVisible(false);
        } else {
            isload = true;
            autoLoadListener.setLoading(true);
            autoLoadListener.loadingViewVisible(true);
            GetNetWorkInfo(http, type);
        }
    }

    /**
     * Asynchronous GET whose callbacks update the loading views; successful bodies are handed to
     * ParseJSON.
     */
    private void GetNetWorkInfo(FinalHttp http, String url) {
        http.get(url, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                super.onStart();
                // Hides any earlier failure layout so that a retry starts clean.
                loadfail.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialogs.setVisibility(View.GONE);
                // After at least one page has loaded, a failure keeps the existing grid visible
                // and only shows a toast.
                if (isloading != true) {
                    loadfail.setVisibility(View.VISIBLE);
                }
                autoLinear.setVisibility(View.GONE);
                autoLoadListener.setLoading(false);
                Toast.makeText(CateDetail.this, "网络连接失败，请重试！",
                        Toast.LENGTH_SHORT).show();
                autoLoadListener.loadingViewVisible(false);
                autoLoadListener.setLoading(false);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                System.out.println("" + count);
            }

            @Override
            public void onSuccess(final Object response) {
                super.onSuccess(response);
                dialogs.setVisibility(View.GONE);
                // Marks that data has arrived, which changes how later failures are displayed.
                isloading = true;
                autoLoadListener.loadingViewVisible(false);
                // Parsing is posted to the handler created with the activity, so the grid and
                // adapter are touched from that thread's queue.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ParseJSON(response);
                    }
                });
            }

            private String pre, curpage, total;

            // Expects {code, data:{page:{next,pre,curpage,total}, list:[...]}}. A missing key
            // throws JSONException, which the catch below turns into failure-view handling.
            private void ParseJSON(Object obj) {
                if (obj == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    if (jsonObject == null) {
                        return;
                    }
                    String code = jsonObject.getString("code");

                    String data = jsonObject.getString("data");
                    JSONObject object = new JSONObject(data);
                    String page = object.getString("page");
                    JSONObject object2 = new JSONObject(page);
                    // next and pre are query fragments such as "page=3" that get appended to the
                    // list URL.
                    nextpage = object2.getString("next");
                    pre = object2.getString("pre");
                    curpage = object2.getString("curpage");
                    total = object2.getString("total");
                    // The next-page URL is stored before the code is checked. For example, with
                    // cate_id 12 and next "page=3" it becomes the list URL plus "&cid=12&page=3";
                    // an empty next stops paging.
                    if (!nextpage.equals("")) {
                        autoLoadListener
                                .setNextPageThemeUrl(T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_LIST
                                        + "&cid="
                                        + cate_id
                                        + "&"
                                        + nextpage);
                    } else {
                        autoLoadListener.setNextPageThemeUrl("");
                    }
                    // A non-200 code ends processing here, after the paging URL has already been
                    // updated, so no items are added.
                    if (code == null || !code.equals("200")) {
                        return;
                    }
                    String list = object.getString("list");

                    JSONArray ja = new JSONArray(list);
                    // Everything below, including clearing the loading flag and updating the
                    // stored collection, runs only when the list has at least one entry.
                    if (null != ja && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonobj = (JSONObject) ja.get(i);
                            SearchInfo searchInfo = new SearchInfo();
                            searchInfo.setCate_id(jsonobj.getString("cate_id"));
                            searchInfo.setResid(jsonobj.getString("resid"));
                            searchInfo.setTag(jsonobj.getString("tag"));
                            searchInfo.setDesc(jsonobj.getString("desc"));
                            searchInfo.setUsername(jsonobj
                                    .getString("username"));
                            searchInfo.setIs_dyn(jsonobj.getString("is_dyn"));
                            searchInfo.setDownnum(jsonobj.getString("downnum"));
                            searchInfo.setThumb(jsonobj.getString("thumb"));
                            searchInfo.setUrl(jsonobj.getString("url"));
                            searchInfo
                                    .setStyle_id(jsonobj.getString("style_id"));
                            searchInfo.setMood_id(jsonobj.getString("mood_id"));
                            searchInfo.setPeriod(jsonobj.getString("period"));

                            searchInfo.setWeboid(jsonobj.getString("weiboid"));
                            searchInfo.setTitle(jsonobj.getString("title"));
                            searchInfo.setCreate_time(jsonobj
                                    .getString("create_time"));
                            searchInfo.setCollect_num(jsonobj
                                    .getString("collect_num"));
                            // Appends to the shared group, so each page extends the rows already
                            // shown.
                            info.add(searchInfo);
                        }
                        Log.i("pww", "======info=======" + info.size());
                        autoLoadListener.setLoading(false);
                        // Publishes paging state and the accumulated items to the shared data set
                        // under the fromtag key, so other screens can continue from this page.
                        WallpaperPageInfoBean collection = Wallpaper_DataSet
                                .getInstance().getWallpaperCollection(fromtag);
                        collection.setNextPageUrl(T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_LIST
                                + "&cid="
                                + cate_id
                                + "&"
                                + nextpage);
                        collection.setPrePageUrl(T_StaticConfig.MOXIU_TYPE_WALLPAPER_URL_LIST
                                + "&cid="
                                + cate_id
                                + "&"
                                + pre);
                        // total and curpage arrive as strings and are converted here.
                        collection.setTotal(Integer.valueOf(total));
                        collection.setCurr_pageid(Integer.valueOf(curpage));
                        collection.setSearchInfos(info);

                        // When next is "page=2" (the first page was just loaded) or the grid has
                        // no adapter yet, the adapter is attached. An empty next marks the last
                        // page: rows are refreshed and the loading footer and next URL are
                        // cleared. Any other page only refreshes rows.
                        if (nextpage.equals("page=2") || divide_grid.getAdapter() == null) {
                            divide_grid.setAdapter(adapter);
                        } else if (nextpage.equals("")) {
                            // 为最后一页的时候
                            adapter.setAllGroup(info);
                            adapter.notifyDataSetChanged();
                            autoLinear.setVisibility(View.GONE);
                            autoLoadListener.setNextPageThemeUrl("");
                        } else {
                            // The adapter is created in onCreate before any request can be made,
                            // so this check only guards the refresh.
                            if (adapter != null) {
                                autoLinear.setVisibility(View.GONE);
                                adapter.setAllGroup(info);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is handled like a failed load. If a paging request was in
                    // flight, only the indicators are hidden; otherwise the grid is replaced by
                    // the failure layout.
                    autoLinear.setVisibility(View.GONE);
                    if (isload) {
                        loadfail.setVisibility(View.GONE);
                        autoLinear.setVisibility(View.GONE);
                    } else {
                        divide_grid.setVisibility(View.GONE);
                        loadfail.setVisibility(View.VISIBLE);
                    }
                    isload = false;
                    return;
                }
            }
        });
    }

    /**
     * Refreshes the grid when it receives the download-success action, so item state can reflect a
     * finished download.
     */
    class DownloadSuccess extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals("com.moxiu.downloadsuccess")
                    && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    DownloadSuccess downloadSuccess;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Releases the adapter's image cache when the screen is destroyed.
            adapter.mImageFetcher.closeCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adapter != null) {
                // Lets image tasks run again after an earlier pause set them to exit early.
                adapter.mImageFetcher.setExitTasksEarly(false);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // While the screen is paused, pending image work is told to exit early instead of
            // continuing in the background.
            adapter.mImageFetcher.setPauseWork(false);
            adapter.mImageFetcher.setExitTasksEarly(true);
        }
    }

    /**
     * Scroll callbacks required by MyScrollview.OnScrollStateChanged; neither edge triggers
     * anything here.
     */
    @Override
    public void ScrollTop() {

    }

    @Override
    public void ScrollBottom() {
    }

    /**
     * Highlights the first tab in green and greys the second; newestpagestyle does the reverse.
     */
    private void hotpagestyle() {
        Divide_Text.setTextColor(getResources().getColor(R.color.wp_tag_green));
        my_text.setTextColor(getResources().getColor(
                R.color.a_appstore_navigation_textc));
    }

    private void newestpagestyle() {
        // Logs an analytics event each time the second tab is styled as selected.
        MobclickAgent.onEvent(this, "mx_wallpaper_fenlei_zuixin");
        Divide_Text.setTextColor(getResources().getColor(
                R.color.a_appstore_navigation_textc));
        my_text.setTextColor(getResources().getColor(R.color.wp_tag_green));
    }


    /**
     * 初始化
     */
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
        // The listener needs callBack and the loading footer, so it is built after autoLinear is
        // found.
        autoLoadListener = new AutoLoadListener(this, callBack, autoLinear);
        http = new FinalHttp();
        intent = getIntent();


        // Requires a "content" parcelable extra; without it, getCatename throws and onCreate's
        // catch closes the screen. cateid defaults to 0 when absent.
        infoMationInfo = (T_InfoMationInfo) intent.getExtras().getParcelable(
                "content");
        cate_id = intent.getIntExtra("cateid", 0);
        String text = infoMationInfo.getCatename();
        if (text != null) {
            titleTv.setText(text);
        }
        if ("image" != null && "image".equals("1")) {
            cateType = "portrait";
        } else if ("image" != null && "image".equals("2")) {
            cateType = "";
        }

        list = new ArrayList<Fragment>();
        hotFragment = new CateHotFragment();
        hotFragment.setInfoMationInfo(infoMationInfo);
        hotFragment.setMyPaper(myPaper);
        list.add(hotFragment);

        // Makes sure the wallpaper folder for this theme package exists before any wallpaper is
        // stored.
        File f = new File(T_StaticConfig.getWallpaperByThemePackageName(this));
        if (f != null && !f.exists()) {
            f.mkdirs();
        }

        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(
                getSupportFragmentManager()) {

            // Exactly one page is exposed, backed by list entry 0, the hot fragment.
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Fragment getItem(int arg0) {
                return list.get(arg0);
            }

        };
        myPaper.setAdapter(adapter);
        myPaper.setOffscreenPageLimit(1);
        myPaper.setCurrentItem(0);
        myPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    hotpagestyle();
                    // Only the first selection of page 0 forces the fragment's visible hint; later
                    // selections only restyle the tabs.
                    if (isFirst) {
                        hotFragment.setUserVisibleHint(true);
                        isFirst = false;
                    }
                } else if (arg0 == 1) {
                    newestpagestyle();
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


}
