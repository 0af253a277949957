package com.belvotro.jaina.uitl;

import android.os.Environment;

public final class APICompat {

	private APICompat() {
	}

	/**
	 * Bytes free on external storage for this app, 0 when it is not mounted.
	 */
	public static long getAvailableExternalStorageSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}
}
