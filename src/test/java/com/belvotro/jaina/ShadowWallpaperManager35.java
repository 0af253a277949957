package com.belvotro.jaina;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper classes that SDK
 * 35's android-all lacks, so WallpaperManager can't load; this one keeps the wallpaper that is set.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager35 {

	public static Bitmap wallpaper;

	@Implementation
	protected void __constructor__(android.app.IWallpaperManager service, Context context, Handler handler) {
	}

	@Implementation
	protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
		wallpaper = BitmapFactory.decodeStream(data);
		return 1;
	}

	@Resetter
	public static void reset() {
		wallpaper = null;
	}
}
