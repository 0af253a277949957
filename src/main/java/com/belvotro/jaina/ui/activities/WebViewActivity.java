/*
 * Hosts a UriFragment that fills the content area, keeps a reference to it across recreation and
 * hands Back to it. The fragment is added only on first creation. After a restore, the field is
 * pointed at the copy the fragment manager re-added.
 */
package com.belvotro.jaina.ui.activities;

import android.os.Bundle;

import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.fragment.BaseFragment;
import com.belvotro.jaina.ui.fragment.UriFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the web page named by the "url" extra; "isHideNavBar" hides the action bar.
 */
public class WebViewActivity extends BaseActivity {

	private BaseFragment mUriFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// FragmentType.NONE is passed only because changeFragment ignores all its arguments.
			this.changeFragment(FragmentType.NONE, null, null);
		} else {
			// The fragment manager has already re-added the fragment, so only the reference is
			// recovered. It is cast to BaseFragment, the type the field holds.
			mUriFragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
	}

	@Override
	public void changeFragment(FragmentType type, BaseFragment from, Bundle bundle) {
		mUriFragment = new UriFragment();
		UIManager.getInstance().addFragment(this, android.R.id.content, mUriFragment);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back does only what the fragment decides.
		mUriFragment.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name pairs with the onPageEnd in onPause so Umeng counts this page's time.
		MobclickAgent.onPageStart("WEBVIEW_ACTIVITY");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WEBVIEW_ACTIVITY");
		MobclickAgent.onPause(this);
	}
}
