/*
 * Stand-in for afinal's http.HttpHandler: one GET, POST or download over HttpURLConnection,
 * reported to its AjaxCallBack on the main thread.
 */
package net.tsz.afinal.http;

import android.os.SystemClock;

import net.tsz.afinal.core.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpHandler<T> extends AsyncTask<Object, Object, Object> {

	private static final int UPDATE_START = 1;
	private static final int UPDATE_LOADING = 2;

	private final String method;
	private final String url;
	private final String target;
	private final int timeout;
	private final AjaxCallBack<T> callback;
	private volatile boolean stopped = false;
	private int responseCode = 0;

	public HttpHandler(String method, String url, String target, int timeout, AjaxCallBack<T> callback) {
		this.method = method;
		this.url = url;
		this.target = target;
		this.timeout = timeout;
		this.callback = callback;
	}

	public void stop() {
		stopped = true;
	}

	@Override
	protected Object doInBackground(Object... params) {
		publishProgress(UPDATE_START);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				conn.getOutputStream().close();
			}
			responseCode = conn.getResponseCode();
			if (responseCode >= 300) {
				return new Exception("HTTP " + responseCode + " for " + url);
			}
			long count = conn.getContentLength();
			InputStream in = conn.getInputStream();
			// Always writes the target from the start in one attempt; afinal's handler can resume
			// a partial file with a Range request when asked to, and retries failed requests.
			OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				long current = 0;
				long last = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (stopped || isCancelled()) {
						return new Exception("stopped");
					}
					out.write(buf, 0, n);
					current += n;
					long now = SystemClock.uptimeMillis();
					if (callback.isProgress() && (now - last >= callback.getRate() || current == count)) {
						last = now;
						publishProgress(UPDATE_LOADING, count, current);
					}
				}
			} finally {
				in.close();
				out.close();
			}
			if (target == null) {
				return new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
			}
			return new File(target);
		} catch (Exception e) {
			return e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if ((Integer) values[0] == UPDATE_START) {
			callback.onStart();
		} else if (callback.isProgress()) {
			callback.onLoading((Long) values[1], (Long) values[2]);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (stopped) {
			return;
		}
		if (result instanceof Throwable) {
			Throwable t = (Throwable) result;
			callback.onFailure(t, responseCode, t.getMessage());
		} else {
			callback.onSuccess((T) result);
		}
	}
}
