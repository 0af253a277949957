/*
 * Web page screen that loads the URL passed in the launching intent and filters later links by
 * scheme. onInit reads an optional nav-bar flag and the "url" extra, then loads it through the
 * parent. onLoadUrl returns true for taobao and itaobao links when the redirect setting is not
 * "1", and for intent links; with "1", taobao links go to an outside app and the screen closes.
 */
package com.belvotro.jaina.ui.fragment;

import android.content.Intent;
import android.net.Uri;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.uitl.P;
import com.umeng.analytics.MobclickAgent;

public class UriFragment extends WebViewFragment {

	private static final String PATH_SEARCH = "/search/";
	private static final String PATH_BLOG_LIST_TAG = "/blog/list/tag/";
	private static final String PATH_PEOPLE_DETAIL = "/people/detail/";
	private static final String PATH_BLOG_DETAIL = "/blog/detail/";
	private static final String PATH_ALBUM_DETAIL = "/album/detail/";
	private static final String PATH_ALBUM_CREATE = "/album/create/";
	private static final String PATH_BLOG_CREATE = "/blog/create/";
	private static final String PATH_HANDLE_URL = "/url/handle/";
	private static final String PATH_SHARE = "/share/";
	private static final String PATH_BLOG_FORWARD = "/blog/forward/";
	private static final String SCHEME_DUITANG = "duitang";
	private static final String URL_TAOBAO_DOWNLOAD = "http://m.taobao.com/channel/act/sale/tbdl1.html";
	private static final String SCHEME_TAOBAO = "taobao";
	private static final String SCHEME_ITAOBAO = "itaobao";
	private static final String URL_TAOBAO_CDN_DOWNLOAD = "http://download.taobaocdn.com/";
	private static final String URL_APPLE_ITUNES = "http://itunes.apple.com/";

	@Override
	public void onInit() {
		Intent intent = getActivity().getIntent();
		if (intent.getBooleanExtra("isHideNavBar", false))
			super.hideNavBar();
		String turl = intent.getExtras().getString("url");
		P.log("tturl", turl);
		// Calls the parent's onLoadUrl directly, so the scheme checks in this class's override are
		// not applied to this first URL.
		super.onLoadUrl(turl);
	}

	@Override
	public boolean onLoadUrl(String url) {
		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean isShouldOverLoading = false;

		// Duitang links, unparsable URLs and other schemes such as http all fall through and
		// return false.
		if (uri != null && (!SCHEME_DUITANG.equals(uri.getScheme()))) {
			if (uri.getScheme().equals(SCHEME_TAOBAO)// 淘宝回流
					|| uri.getScheme().equals(SCHEME_ITAOBAO)) {
				try {
					if ("1".equals(MyApplication.IS_WEBVIEW_TAOBAO_REDIRECT)) {
						//执行淘宝分享重定向
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(uri);
						this.startActivity(intent);
						// Finishing only happens if startActivity did not throw; when no app takes
						// the link, the catch leaves the screen open and the result false.
						this.getActivity().finish();
					} else {
						//不执行重定向操作
						isShouldOverLoading = true;
					}
				} catch (Exception e) {//用户没安装淘宝，捕抓异常
					e.printStackTrace();
				}
			}
			else if (uri.getScheme().equals("intent")) {
				isShouldOverLoading = true;
			}
		}

		return isShouldOverLoading;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("URI_FRAGMENT");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("URI_FRAGMENT");
	}
}
