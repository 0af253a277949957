package com.belvotro.jaina.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page. Every link the page follows is first offered to onLoadUrl, and a subclass that
 * returns true there keeps it out of the page.
 */
public abstract class WebViewFragment extends BaseFragment {

	private WebView mWebView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onLoadUrl(url);
			}
		});
		onInit();
		return mWebView;
	}

	/**
	 * Called once the page exists.
	 */
	public abstract void onInit();

	public void hideNavBar() {
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).getSupportActionBar().hide();
		}
	}

	/**
	 * Loads url in the page.
	 */
	public boolean onLoadUrl(String url) {
		mWebView.loadUrl(url);
		return true;
	}

	@Override
	public boolean onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			getActivity().finish();
		}
		return true;
	}

	@Override
	public void refresh() {
		mWebView.reload();
	}
}
