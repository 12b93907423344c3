package com.telnerel;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * The phone's WallpaperManager: keeps the wallpaper that was set. Robolectric 4.18.1's own shadow
 * reaches android.app.wallpaper.WallpaperDescription, which SDK 35 does not have.
 */
@Implements(WallpaperManager.class)
public class PhoneWallpaperManager {

	/**
	 * Static, so it outlives one test; takeWallpaper clears it.
	 */
	private static Bitmap wallpaper;

	@Implementation
	protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
		wallpaper = fullImage;
		return 1;
	}

	@Implementation
	protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
		// Holds null if the stream cannot be decoded.
		wallpaper = BitmapFactory.decodeStream(data);
		return 1;
	}

	/**
	 * Does nothing; there is no screen size to change.
	 */
	@Implementation
	protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
	}

	/** The wallpaper set last, or null; forgets it. */
	public static Bitmap takeWallpaper() {
		// Read-and-clear, so each take sees only what was set after the last one.
		Bitmap b = wallpaper;
		wallpaper = null;
		return b;
	}
}
