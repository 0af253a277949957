package com.belvotro.jaina.uitl;

import android.util.Log;

/**
 * Debug log. The tag is the caller's class name, or the text itself when a String is given.
 */
public final class P {

	private P() {
	}

	public static void log(Object tag, String msg) {
		String name = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
		Log.d(name, String.valueOf(msg));
	}
}
