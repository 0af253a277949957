/*
 * Builds an ACTION_SEND intent for the Weibo package, with text and an optional local image, and
 * launches it through WeiXinHelper.start. That call logs instead of throwing when no app takes the
 * intent.
 */
package com.belvotro.jaina.uitl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares to the Weibo app with Android's share intent.
 */
public class WeiBoHelper {

	static final String WEIBO_PACKAGE = "com.sina.weibo";

	private Context mContext;

	public WeiBoHelper(Context context) {
		mContext = context;
	}

	public void sendTextWithImg(String text, String localImagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WEIBO_PACKAGE);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (localImagePath != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(localImagePath)));
		} else {
			intent.setType("text/plain");
		}
		WeiXinHelper.start(mContext, intent);
	}
}
