/*
 * Watches an AbsListView's scroll state to drive paging and image loading. Image fetching is
 * paused only during a fling on devices older than Honeycomb. When the list stops or flings with
 * its last item on screen, and isLoading is not set, it calls AutoLoadCallBack.execute with a
 * loading message, nextPageThemeUrl and the footer layout. The owner keeps nextPageThemeUrl and
 * isLoading current through the setters and shows or hides the footer with loadingViewVisible;
 * this listener only reads them.
 */
package com.telnerel.star.util;

import ralnelio.theme.xunlongjue31126207.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AutoLoadListener implements OnScrollListener {
	
	private T_ImageLoader imageLoader;
	private ImageFetcher mImageFetcher;
	private Context mcontext;
	private AutoLoadCallBack mCallback;
	private LinearLayout loadNextLayout;
	private TextView mMonthText;
	private TextView mDayText;
	/**
	 * Last visible position and the bottom row's screen y at the last trigger. A new trigger needs
	 * both to change, and both reset to 0 when the list leaves its end.
	 */
	private int getLastVisiblePosition = 0;
	private int lastVisiblePositionY = 0; 	
	private String nextPageThemeUrl = null;
	/**
	 * The owner sets this while a page request is running, so that a second scroll does not start
	 * another.
	 */
	private boolean isLoading = false;
	
	Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (loadNextLayout != null){
					
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public String getNextPageThemeUrl() {
		return nextPageThemeUrl;
	}

	public boolean isLoading(){
		return isLoading;
	}
	
	public void setLoading(boolean isLoading){
		this.isLoading = isLoading;
	}
	
	public void setNextPageThemeUrl(String nextPageThemeUrl) {
		this.nextPageThemeUrl = nextPageThemeUrl;
	}

	public AutoLoadListener(Context context, AutoLoadCallBack callback,LinearLayout loadView ){
		Log.d("tag", "callback==="+callback+"aaaaaaaaa");
		this.mcontext=context;
		this.mCallback=callback;
		this.loadNextLayout = loadView;
		this.imageLoader = new T_ImageLoader(mcontext.getApplicationContext());
		imageLoader.setIsInHome(1);
		mImageFetcher = new ImageFetcher(context,100);

	}
	public void setDateText(TextView monthText,TextView dayText){
		mMonthText = monthText;
		mDayText = dayText;
	}
	
	public void loadingViewVisible(boolean isloadingVisible){
		if(loadNextLayout != null){
			if(!isloadingVisible){
				loadNextLayout.setVisibility(View.GONE);
			}else{
				loadNextLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("tag", "callback=1111111111==onScrollStateChanged");
		switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
           	// Image loading resumes when the list settles or is dragged by touch.
           	mImageFetcher.setPauseWork(false);
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        	mImageFetcher.setPauseWork(false);
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
			// 如果版本高于3.0的，因为有惯性，在滑动过程中，也加载图片
			if (!T_Utils.hasHoneycomb()) {
				mImageFetcher.setPauseWork(true);
			}
            break;
        }
		
		// Touch scrolling never triggers paging; only a settled list, or a fling with the last row
		// on screen, does.
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			if (view.getLastVisiblePosition() == (view.getCount() -1)) {
				// The bottom-most child view, whose screen position shows whether the list moved
				// since the last trigger.
				View v = view.getChildAt(view.getChildCount() -1);

				int[] location = new int[2];
				try{
					v.getLocationOnScreen(location);
				} catch (Exception e) {
				}
				// location stays {0,0} if the lookup threw.
				int y = location[1];

				// E.g. reaching the end of 20 items with the bottom row at y=850 triggers and
				// records 19 and 850. Settling there again does not trigger, but once more rows
				// arrive and the new end, position 39, shows at a new y, it triggers again.
				if (view.getLastVisiblePosition() != getLastVisiblePosition
						&& lastVisiblePositionY != y) { 
					if(!isLoading){
						Log.d("tag", "nextPageUrl==sssss="+nextPageThemeUrl);
						mCallback.execute(mcontext.getString(R.string.shop_givetheme_loading_dip),nextPageThemeUrl,loadNextLayout);	
					}
					// Recorded even when isLoading skipped the callback, so the same end position
					// does not trigger later.
					getLastVisiblePosition = view.getLastVisiblePosition();
					lastVisiblePositionY = y;
					return;
				}
			}
			// Leaving the end clears the record, so the next arrival there triggers again.
			getLastVisiblePosition = 0;
			lastVisiblePositionY = 0;
		}
	}
}
