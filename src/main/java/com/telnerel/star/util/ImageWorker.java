/*
 * Loads an image into an ImageView: a memory-cache hit is shown at once, otherwise a
 * BitmapWorkerTask on a three-thread pool tries the disk cache, then the subclass's processBitmap,
 * stores the result in both caches and posts it to the main thread. The static TASKS map, shared
 * by every ImageWorker, links each ImageView to its latest task, so binding a view to another URL
 * cancels the older task and only the latest result is shown. setPauseWork holds tasks before they
 * load, and setExitTasksEarly makes them skip loading and drop their results.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.telnerel.star.view.RecyclingImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程取图（先缓存后网络），取到后显示在绑定的ImageView上
 */
public abstract class ImageWorker {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	/**
	 * Every access synchronizes on this map, since tasks finish on the main thread while loads are
	 * started from callers.
	 */
	private static final Map<ImageView, BitmapWorkerTask> TASKS = new WeakHashMap<ImageView, BitmapWorkerTask>();

	private ImageCache mImageCache;
	private boolean mIsLoad = true;
	/**
	 * Read by pool threads, hence volatile.
	 */
	private volatile boolean mExitTasksEarly = false;
	private boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();
	protected Resources mResources;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	protected ImageWorker(Context context) {
		mResources = context.getResources();
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	/** 取到的图是否标记为已加载（RecyclingImageView.setHasLoaded） */
	public void setISLoad(boolean isLoad) {
		mIsLoad = isLoad;
	}

	/** 取图，loading 在取图时显示、结束后隐藏，fail 在失败时显示 */
	protected void loadImage(String data, ImageView imageView, View loading, View fail) {
		if (data == null) {
			return;
		}
		BitmapDrawable value = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(data);
		if (value != null) {
			cancelWork(imageView);
			showResult(imageView, value, loading, fail);
			return;
		}
		synchronized (TASKS) {
			BitmapWorkerTask old = TASKS.get(imageView);
			// The same URL already loading into this view is left alone, so repeated calls do not
			// restart it.
			if (old != null && data.equals(old.data)) {
				return;
			}
			// Otherwise any older task for this view is flagged cancelled before the new one takes
			// its place.
			cancelWork(imageView);
			BitmapWorkerTask task = new BitmapWorkerTask(data, imageView, loading, fail);
			TASKS.put(imageView, task);
			if (loading != null) {
				loading.setVisibility(View.VISIBLE);
			}
			EXECUTOR.execute(task);
		}
	}

	private void showResult(ImageView imageView, BitmapDrawable value, View loading, View fail) {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		if (value != null) {
			imageView.setImageDrawable(value);
		} else if (fail != null) {
			fail.setVisibility(View.VISIBLE);
		}
		if (imageView instanceof RecyclingImageView) {
			((RecyclingImageView) imageView).setloadfail(value == null);
			if (mIsLoad) {
				((RecyclingImageView) imageView).setHasLoaded(value != null);
			}
		}
	}

	public static void cancelWork(ImageView imageView) {
		synchronized (TASKS) {
			BitmapWorkerTask task = TASKS.remove(imageView);
			if (task != null) {
				// The task is only flagged: a load already running still finishes, but its result
				// is dropped on the main thread.
				task.cancelled = true;
			}
		}
	}

	protected abstract Bitmap processBitmap(String data);

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		// Unpausing as well wakes tasks waiting in run, so they see the exit flag and end.
		setPauseWork(false);
	}

	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	public void clearMemoryCache() {
		if (mImageCache != null) {
			mImageCache.clearMemory();
		}
	}

	/** 清除本地（磁盘）缓存 */
	public void clearLocalMemoryCache() {
		if (mImageCache != null) {
			mImageCache.clearDisk();
		}
	}

	public void clearCache() {
		clearMemoryCache();
		clearLocalMemoryCache();
	}

	public void closeCache() {
		// Only the memory cache is cleared; disk files stay.
		clearMemoryCache();
	}

	private class BitmapWorkerTask implements Runnable {
		final String data;
		final ImageView imageView;
		final View loading;
		final View fail;
		volatile boolean cancelled = false;

		BitmapWorkerTask(String data, ImageView imageView, View loading, View fail) {
			this.data = data;
			this.imageView = imageView;
			this.loading = loading;
			this.fail = fail;
		}

		public void run() {
			synchronized (mPauseWorkLock) {
				// Paused tasks wait here; cancelling one does not wake it, it leaves at the next
				// notifyAll.
				while (mPauseWork && !cancelled) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			Bitmap bitmap = null;
			if (mImageCache != null && !cancelled && !mExitTasksEarly) {
				bitmap = mImageCache.getBitmapFromDiskCache(data);
			}
			if (bitmap == null && !cancelled && !mExitTasksEarly) {
				bitmap = processBitmap(data);
			}
			BitmapDrawable drawable = null;
			if (bitmap != null) {
				drawable = new RecyclingBitmapDrawable(mResources, bitmap);
				if (mImageCache != null) {
					// Cached whether or not the task has been cancelled by now.
					mImageCache.addBitmapToCache(data, drawable);
				}
			}
			final BitmapDrawable result = drawable;
			mHandler.post(new Runnable() {
				public void run() {
					synchronized (TASKS) {
						// Checked on the main thread: a cancelled task, a task replaced by a newer
						// one for the same view, or an early exit shows nothing.
						if (cancelled || TASKS.get(imageView) != BitmapWorkerTask.this || mExitTasksEarly) {
							return;
						}
						TASKS.remove(imageView);
					}
					showResult(imageView, result, loading, fail);
				}
			});
		}
	}
}
