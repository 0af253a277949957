package com.belvotro.jaina;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * MyApplication as on a phone: external storage is mounted before MyApplication.onCreate runs,
 * where Robolectric would report it removed. robolectric.properties names it for every test.
 */
public class PhoneApplication extends MyApplication {

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
