/*
 * Builds ACTION_SEND intents aimed by explicit component name at one of two WeChat share screens,
 * chat or timeline. A path already on the device goes in directly as a file Uri. A Bitmap is first
 * written as JPEG to a fixed file in the app cache, and its non-null title, description and url
 * become the intent's text. start launches every intent, WeiBoHelper's too, in a new task and logs
 * when no activity matches.
 */
package com.belvotro.jaina.uitl;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares pictures to a WeChat chat or to the WeChat timeline with Android's share intent.
 */
public class WeiXinHelper {

	static final String WEIXIN_PACKAGE = "com.tencent.mm";
	static final String CHAT_UI = "com.tencent.mm.ui.tools.ShareImgUI";
	static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

	private static WeiXinHelper instance;

	private Context mContext;

	private WeiXinHelper(Context context) {
		mContext = context;
	}

	public static synchronized WeiXinHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WeiXinHelper(context);
		}
		// The context is replaced on every call, so later sends use the latest caller's context.
		instance.mContext = context;
		return instance;
	}

	/**
	 * Sends a picture that is already on the device to a chat.
	 */
	public void sendImageToFriends(String path) {
		start(mContext, imageIntent(CHAT_UI, Uri.fromFile(new File(path)), null));
	}

	/**
	 * Sends a downloaded bitmap, with the title, the description and the photo's url as its text.
	 */
	public void sendImageBmp(String title, String desc, String url, Bitmap bitmap, boolean timeline) {
		// One fixed file name: each share overwrites the picture of the one before.
		File file = new File(mContext.getCacheDir(), "weixin_share.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// When the JPEG can't be written, nothing is sent.
			return;
		}
		StringBuilder text = new StringBuilder();
		for (String s : new String[] { title, desc, url }) {
			if (s != null) {
				// Joins the non-null parts with single spaces, for example a null title, desc "d"
				// and url "u" give "d u".
				text.append(text.length() > 0 ? " " : "").append(s);
			}
		}
		start(mContext, imageIntent(timeline ? TIMELINE_UI : CHAT_UI, Uri.fromFile(file), text.toString()));
	}

	private static Intent imageIntent(String ui, Uri image, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// An explicit component picks the exact WeChat screen, so no chooser appears.
		intent.setComponent(new ComponentName(WEIXIN_PACKAGE, ui));
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, image);
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		return intent;
	}

	static void start(Context context, Intent intent) {
		// The given context may not be an activity, and starting an activity from such a context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing app is only logged, so the share silently does nothing.
			P.log("share", "app not installed: " + intent);
		}
	}
}
