/*
 * Shows the app name and version in a single centred TextView built in code, with no layout file,
 * and reports the page's visible time to Umeng's MobclickAgent.
 */
package com.belvotro.jaina.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView about = new TextView(this);
		about.setGravity(Gravity.CENTER);
		about.setTextSize(20);
		// The version resource is formatted with MyApplication.APP_VERSION_NAME, and the newline
		// puts it on its own line under the name.
		about.setText(getString(R.string.app_name) + "\n"
				+ getString(R.string.version, MyApplication.APP_VERSION_NAME));
		setContentView(about);
	}

	/**
	 * About has no pages to switch to.
	 */
	@Override
	public void changeFragment(FragmentType type, BaseFragment from, Bundle bundle) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one ended in onPause, so that each start has its end and
		// the time on this page is counted.
		MobclickAgent.onPageStart("ABOUT_ACTIVITY");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ABOUT_ACTIVITY");
		MobclickAgent.onPause(this);
	}
}
