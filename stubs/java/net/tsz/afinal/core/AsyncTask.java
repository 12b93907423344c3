/*
 * Stand-in for afinal's core.AsyncTask (afinal is served by no registry here):
 * doInBackground on a worker thread, the other callbacks on the main thread.
 */
package net.tsz.afinal.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Progress, Result> {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private volatile Status mStatus = Status.PENDING;
	private volatile boolean mCancelled = false;
	private volatile Thread mThread;

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	public final Status getStatus() {
		return mStatus;
	}

	public final boolean isCancelled() {
		return mCancelled;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled = true;
		Thread t = mThread;
		if (mayInterruptIfRunning && t != null) {
			t.interrupt();
		}
		return mStatus != Status.FINISHED;
	}

	protected final void publishProgress(final Progress... values) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!mCancelled) {
					onProgressUpdate(values);
				}
			}
		});
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		if (mStatus != Status.PENDING) {
			throw new IllegalStateException("Cannot execute task: " + mStatus);
		}
		mStatus = Status.RUNNING;
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			public void run() {
				mThread = Thread.currentThread();
				final Result result = doInBackground(params);
				mThread = null;
				main.post(new Runnable() {
					public void run() {
						mStatus = Status.FINISHED;
						// A cancelled task just skips onPostExecute in this stub; the library's
						// AsyncTask, like Android's, calls onCancelled instead and also has an
						// onPreExecute hook.
						if (!mCancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}
}
