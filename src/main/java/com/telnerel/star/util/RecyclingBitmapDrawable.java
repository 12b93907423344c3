/*
 * Counts how many caches and how many views hold this drawable, and recycles its bitmap once both
 * counts are zero or below and it has been shown at least once. ImageCache moves the cache count;
 * callers of setIsDisplayed move the display count.
 */
package com.telnerel.star.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 记录被显示和被缓存的次数，两者都为0时回收图片
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int mCacheRefCount = 0;
	private int mDisplayRefCount = 0;
	private boolean mHasBeenDisplayed;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public void setIsDisplayed(boolean isDisplayed) {
		synchronized (this) {
			if (isDisplayed) {
				mDisplayRefCount++;
				mHasBeenDisplayed = true;
			} else {
				mDisplayRefCount--;
			}
		}
		checkState();
	}

	public void setIsCached(boolean isCached) {
		synchronized (this) {
			if (isCached) {
				mCacheRefCount++;
			} else {
				mCacheRefCount--;
			}
		}
		checkState();
	}

	private synchronized void checkState() {
		// A bitmap that was cached but never shown is kept, since mHasBeenDisplayed is still
		// false.
		if (mCacheRefCount <= 0 && mDisplayRefCount <= 0 && mHasBeenDisplayed && getBitmap() != null
				&& !getBitmap().isRecycled()) {
			getBitmap().recycle();
		}
	}
}
