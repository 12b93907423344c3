/*
 * Shows the web page of one category item, passed in the launching intent as the parcelable
 * "content", inside a WebView with JavaScript and zoom enabled. init sets up the title, back
 * button, download handling and progress tracking, shows the loading overlay and calls loadurl.
 * loadurl only sends message 0 from a new thread to the handler, which was created on the main
 * thread; the handler loads the item's URL there. The chrome client sends message 1 once progress
 * reaches 100, which hides the overlay. The back key walks WebView history before closing, and
 * resume/pause are reported to Umeng analytics.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.util.T_ActivityTaskManager;

public class Refer extends Activity {

	private static final String LOG_TAG = "Refer";
	private ProgressBar pb;
	private WebView wv;
	private ProgressDialog pd;
	private T_InfoMationInfo infoMationInfo;
	private TextView webviewTitle;
	private RelativeLayout relatelayout;
	private int fromWhich = 0;

	/**
	 * Built while the activity is constructed on the main thread, so both messages run on the UI
	 * thread: 0 shows the overlay and loads the page, 1 hides the overlay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:

					Log.i("xx", "==============handleMessage");
					relatelayout.setVisibility(View.VISIBLE);

					// A null or empty URL leaves the overlay visible and loads nothing.
					if (infoMationInfo != null
							&& infoMationInfo.getCateDataUrl() != null
							&& !infoMationInfo.getCateDataUrl().equals("")) {
						wv.loadUrl(infoMationInfo.getCateDataUrl());
						Log.i("xx",
								"==============handleMessage====="
										+ infoMationInfo.getCateDataUrl());
					}
					break;

				case 1:
					relatelayout.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	public static final int FROM_APP_REFER = 0x3000;
	public static final int FROM_DETAIL_BANNER = 0x3001;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_market_myrefer);
		try {
			// Any exception is swallowed, for example when the intent has no extras or no item.
			// The activity then stays open with whatever part of init had finished, and is still
			// registered below.
			infoMationInfo = getIntent().getExtras().getParcelable("content");
			init();
			Log.i("xx",
					"getCateDataUrl===============" + infoMationInfo.getCateDataUrl());
		} catch (Exception e) {
		}

		T_ActivityTaskManager.getInstance().putActivity("refer", this);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	public void init() {
		webviewTitle = (TextView) this.findViewById(R.id.themetab_manage_title);
		if (infoMationInfo != null) {
			webviewTitle.setText(infoMationInfo.getCatename());
		}

		Button button = (Button) this.findViewById(R.id.settingtheme_backbtn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Refer.this.finish();
			}
		});
		wv = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		WebSettings.ZoomDensity zoom = WebSettings.ZoomDensity.MEDIUM;
		webSettings.setDefaultZoom(zoom);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		wv.setBackgroundResource(R.color.themestar_mainbg);
		// Downloads are not handled inside the WebView; the URL is handed to whichever app
		// resolves an ACTION_VIEW intent for it.
		wv.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(downloadIntent);
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress may report 100 more than once; each report just sends another message
				// 1, which hides the overlay again.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		relatelayout = (RelativeLayout) this.findViewById(R.id.alldialog);
		// Shown before loading starts so it covers the page until progress reaches 100.
		relatelayout.setVisibility(View.VISIBLE);
		// infoMationInfo must be non-null here, or this line throws into onCreate's catch.
		loadurl(wv, infoMationInfo.getCateDataUrl());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back either steps to the previous page in WebView history or, if there is none,
		// finishes; both cases consume the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK && !wv.canGoBack())) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// The actual load happens on the UI thread via the handler (message 0)
	public void loadurl(final WebView view, final String url) {
		new Thread() {
			public void run() {
				try {
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					Log.i("xx", "==============" + e.toString());

				}
			}
		}.start();
	}

	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics session is opened and closed
		// with the activity.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
