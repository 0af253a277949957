/*
 * Checks WebViewActivity. The url and isHideNavBar extras decide what the WebView loads and
 * whether the action bar shows. Its WebViewClient handles taobao: and intent: links according to
 * MyApplication's IS_WEBVIEW_TAOBAO_REDIRECT flag. redirect sets that flag through initSettings
 * with a SettingsBean.
 */
package com.belvotro.jaina.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.Stub;
import com.belvotro.jaina.data.SettingsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	static final String TAOBAO = "taobao://item.taobao.com/item.htm?id=1";

	static WebViewActivity open(String url, boolean hideNavBar) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isHideNavBar", hideNavBar);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	static WebView page(WebViewActivity activity) {
		// The WebView is the first child of the content root.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void redirect(String flag) {
		SettingsBean settings = new SettingsBean();
		settings.setIS_WEBVIEW_TAOBAO_REDIRECT(flag);
		MyApplication.initSettings(settings);
	}

	@Test
	public void thePageLoadsItsUrlAndKeepsTaobaoAndIntentLinksAsTheSettingSays() throws Exception {
		Stub.server();
		// Any URL works as long as it reaches the stub server; "x" is appended to the API base.
		String url = System.getProperty("jaina.api") + "x";
		WebViewActivity web = open(url, true);
		WebView page = page(web);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertFalse(web.getSupportActionBar().isShowing());
		WebViewClient client = shadowOf(page).getWebViewClient();

		// With the flag "0", taobao: and intent: links are claimed (true) but nothing is started
		// and the activity stays open. A plain http link returns false, so the WebView loads it
		// itself.
		redirect("0");
		assertTrue(client.shouldOverrideUrlLoading(page, TAOBAO));
		assertTrue(client.shouldOverrideUrlLoading(page, "intent://scan/#Intent;scheme=zxing;end"));
		assertFalse(client.shouldOverrideUrlLoading(page, "http://shop.example/item/2"));
		assertNull(shadowOf(web).getNextStartedActivity());
		assertFalse(web.isFinishing());

		// With the flag "1", the same taobao link is handed to an ACTION_VIEW intent carrying the
		// link, and the web screen finishes.
		redirect("1");
		client.shouldOverrideUrlLoading(page, TAOBAO);
		Intent taobao = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, taobao.getAction());
		assertEquals(TAOBAO, taobao.getDataString());
		assertTrue(web.isFinishing());

		// With hideNavBar false, the action bar stays shown, and back closes the screen.
		WebViewActivity shown = open(url, false);
		assertTrue(shown.getSupportActionBar().isShowing());
		shown.onBackPressed();
		assertTrue(shown.isFinishing());
	}
}
