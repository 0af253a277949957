/*
 * Reads and writes single int and string settings in the application's SharedPreferences. The
 * prefs are fetched fresh on every call, so the singleton holds no state of its own.
 */
package com.belvotro.jaina.uitl;

import android.content.SharedPreferences;

import com.belvotro.jaina.MyApplication;

/**
 * Small settings kept in the application's preferences (MyApplication.getAppPrefs()).
 */
public final class UserConfig {

	private static UserConfig instance;

	private UserConfig() {
	}

	public static synchronized UserConfig getInstance() {
		if (instance == null) {
			instance = new UserConfig();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return MyApplication.getAppPrefs();
	}

	public int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		// commit writes synchronously and blocks the caller until the write ends; UpdateHelper
		// stores its "update" flag this way.
		prefs().edit().putInt(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
