package com.belvotro.jaina.uitl;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvotro.jaina.MyApplication;
import com.nostra13.universalimageloader.utils.StorageUtils;

public final class DTUtils {

	/**
	 * Folder of universal-image-loader's disk cache, the one SettingsFragment clears.
	 */
	public static final String CACHE_DIR = StorageUtils.getIndividualCacheDirectory(
			MyApplication.getAppContext()).getAbsolutePath();

	private DTUtils() {
	}

	public static JSONObject parseObject(String json) {
		return JSON.parseObject(json);
	}

	public static JSONArray parseArray(String json) {
		return JSON.parseArray(json);
	}

	public static int getCpuCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * Leaves the app from its top page.
	 */
	public static void exit(Activity activity) {
		activity.finish();
	}

	/**
	 * URL of the variant of a photo that is size dp wide, e.g. ".../a.jpg?w=177".
	 */
	public static String getSpecImageUrl(String url, float size) {
		return url == null ? null : url + "?w=" + (int) size;
	}

	/**
	 * URL of the width x height variant of a photo, cut the way type says.
	 */
	public static String getDuitangImgUrl(String url, int width, int height, int type) {
		return url == null ? null : url + "?w=" + width + "&h=" + height + "&t=" + type;
	}

	public static int px2dip(float px) {
		return (int) (px / density() + 0.5f);
	}

	public static int dip2px(float dip) {
		return (int) (dip * density() + 0.5f);
	}

	private static float density() {
		return MyApplication.getAppContext().getResources().getDisplayMetrics().density;
	}

	/**
	 * Tells the media scanner about a saved picture, so galleries show it.
	 */
	public static void scanNewMediaFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
