/*
 * Gives ImageWorker bitmaps fetched over HTTP and scaled down toward the width and height given at
 * construction. Both load methods pass their URL, view, loading layout and failure layout on to
 * loadImage. processBitmap overrides the ImageWorker hook that turns a URL into a Bitmap, and
 * returns null for a reply other than 200 or for any exception.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnerel.star.config.T_StaticMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络取图，按给定的宽高缩小后交给 ImageWorker 显示
 */
public class ImageFetcher extends ImageWorker {

	private int mImageWidth;
	private int mImageHeight;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context);
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	/**
	 * A single size bounds a square: it is used as both the width and the height.
	 */
	public ImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	public void loadWpImage(String url, ImageView imageView, int type, RelativeLayout loading, RelativeLayout fail) {
		loadImage(url, imageView, loading, fail);
	}

	public void loadImageBig(String url, ImageView imageView, int type, RelativeLayout loading, RelativeLayout fail) {
		loadImage(url, imageView, loading, fail);
	}

	@Override
	protected Bitmap processBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each for connecting and for reading, so a stalled server ends in an
			// exception and a null result rather than blocking indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				T_StaticMethod.CopyStream(in, out);
			} finally {
				in.close();
				conn.disconnect();
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the picture's dimensions into options.
			// calculateInSampleSize turns them and the target size into a subsampling factor, and
			// the second decode of the same bytes builds the reduced bitmap. The body is kept in
			// memory because it is decoded twice.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = T_StaticMethod.calculateInSampleSize(options, mImageWidth, mImageHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			return null;
		}
	}
}
