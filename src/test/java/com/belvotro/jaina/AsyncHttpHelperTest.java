/*
 * Drives AsyncHttpHelper.doGet against a local stub under Robolectric and checks which
 * DTApiReponseHandler callback each reply reaches. A list request with a query parameter must
 * reach onSuccess with a 200 body. An unknown path must reach onStatusCodeNotRight with 404.
 */
package com.belvotro.jaina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvotro.jaina.interfaces.DTApiReponseHandler;

import java.util.Collections;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpHelperTest {

	/** Tells which callback a reply reached, with its status and body. */
	static class Said extends DTApiReponseHandler {
		/**
		 * Stays null until one of the three callbacks records something, and the test waits on
		 * that.
		 */
		String said;

		public void onSuccess(int statusCode, Header[] headers, byte[] respBody) {
			said = "success " + statusCode + " " + new String(respBody);
		}

		public void onStatusCodeNotRight(int statusCode, Header[] headers, byte[] respBody) {
			said = "not right " + statusCode;
		}

		public void onFailure(int statusCode, Header[] headers, byte[] respBody, Throwable error) {
			said = "failure";
		}

		public void onRequestFailed(int statusCode, Header[] headers, byte[] respBody, Throwable error) {
		}

		public void onNetworkNotAvailiable(Context context) {
		}
	}

	@Test
	public void paramsGoIntoTheQueryAndOnlyA200ReachesOnSuccess() throws Exception {
		Stub.server();
		// Base URL of the stub, read from the jaina.api system property.
		String api = System.getProperty("jaina.api");
		Said list = new Said();
		AsyncHttpHelper.getInstance().doGet(api + "app/wallpaper/list/?",
				Collections.singletonMap("cate_key", "words"), list);
		Said missing = new Said();
		AsyncHttpHelper.getInstance().doGet(api + "no/such/api/?", null, missing);
		// Replies are handed over on the main looper, so the test waits until both handlers have
		// recorded a callback before asserting.
		Stub.until(() -> list.said != null && missing.said != null);

		assertTrue(list.said, list.said.startsWith("success 200 "));
		// The body must name w12 and not w11, so the reply depends on the cate_key value that
		// doGet put into the query.
		assertTrue(list.said, list.said.contains("/img/w12.jpg") && !list.said.contains("/img/w11.jpg"));
		// loopj reports a 404 through onFailure with a nonzero status, and doGet routes that to
		// onStatusCodeNotRight rather than onFailure.
		assertEquals("not right 404", missing.said);
	}
}
