/*
 * Downloads a picture from a URL into a file named from a directory path and an id, then decodes
 * that file and shows it in an ImageView. The one shared instance owns a single-thread executor,
 * so downloads run one at a time in the order they were asked for. It also owns a main-looper
 * Handler, through which the decoded bitmap reaches the view.
 */
package com.telnerel.star.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telnerel.star.config.T_StaticMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把头像图片下载到 dirPath+id+".jpg" 后显示
 */
public class AsyncImageLoader {

	private static AsyncImageLoader instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	public void loadPortrait(final int id, final String url, final ImageView iv, final String dirPath) {
		executor.execute(new Runnable() {
			public void run() {
				final File file = new File(dirPath + id + ".jpg");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(file);
					try {
						T_StaticMethod.CopyStream(is, os);
					} finally {
						os.close();
						is.close();
						conn.disconnect();
					}
				} catch (Exception e) {
					// A failed download removes the file, so no partial file stays behind, and the
					// view is left as it was.
					file.delete();
					return;
				}
				final Bitmap bitmap = T_StaticMethod.decodeFile(file, iv.getContext());
				handler.post(new Runnable() {
					public void run() {
						iv.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
