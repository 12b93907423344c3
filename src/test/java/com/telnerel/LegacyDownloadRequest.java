package com.telnerel;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * The device's DownloadManager for an app that targets SDK 23: any folder of the external storage
 * is a destination (Robolectric's shadow allows only the standard ones, as from SDK 29 on).
 */
@Implements(DownloadManager.Request.class)
public class LegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {

	/**
	 * The request being shadowed; the destination is set on it.
	 */
	@RealObject
	private DownloadManager.Request request;

	@Implementation
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		// dirType is used as a folder under the storage root: "mxstar" and "a.apk" give
		// <root>/mxstar/a.apk.
		File dir = new File(Environment.getExternalStorageDirectory(), dirType);
		// Creates the folder first; if it already exists, nothing changes.
		dir.mkdirs();
		return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
	}
}
