package com.belvotro.jaina;

import android.content.Context;
import android.os.Looper;

import com.belvotro.jaina.interfaces.DTApiReponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

/**
 * Sends the app's API requests through one loopj client that carries the app's user agent. Replies
 * come back on the main thread.
 */
public final class AsyncHttpHelper {

	private static AsyncHttpHelper instance;

	private AsyncHttpClient client;

	private Context context;

	private AsyncHttpHelper() {
	}

	public static synchronized AsyncHttpHelper getInstance() {
		if (instance == null) {
			instance = new AsyncHttpHelper();
		}
		return instance;
	}

	public void initialize(Context context, String userAgent) {
		this.context = context;
		client = new AsyncHttpClient();
		client.setUserAgent(userAgent);
	}

	/**
	 * The params go into the query. A 200 reply goes to onSuccess, any other status to
	 * onStatusCodeNotRight, and a request that got no reply to onFailure.
	 */
	public void doGet(String url, Map<String, String> params, final DTApiReponseHandler handler) {
		client.get(context, url, params == null ? null : new RequestParams(params),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						if (statusCode == 200) {
							handler.onSuccess(statusCode, headers, body);
						} else {
							handler.onStatusCodeNotRight(statusCode, headers, body);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
						if (statusCode != 0) {
							handler.onStatusCodeNotRight(statusCode, headers, body);
						} else {
							handler.onFailure(statusCode, headers, body, error);
						}
					}
				});
	}
}
