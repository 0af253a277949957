/*
 * Hosts a SettingsFragment that fills the content area and hands Back to it. The fragment is added
 * only on first creation. After a restore, the field is pointed at the copy the fragment manager
 * re-added.
 */
package com.belvotro.jaina.ui.activities;

import android.os.Bundle;

import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.fragment.BaseFragment;
import com.belvotro.jaina.ui.fragment.SettingsFragment;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends BaseActivity {

	private BaseFragment mSettingsFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a restore, the fragment manager re-adds the saved fragment by itself, so adding here
		// as well would stack a second one.
		if (savedInstanceState == null) {
			this.changeFragment(FragmentType.SETTINGS_FRAGMENT, null, null);
		} else {
			mSettingsFragment = (SettingsFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
	}

	@Override
	public void changeFragment(FragmentType type, BaseFragment from, Bundle bundle) {
		// The type, from and bundle arguments are ignored: every call adds a new SettingsFragment.
		mSettingsFragment = new SettingsFragment();
		UIManager.getInstance().addFragment(this, android.R.id.content, mSettingsFragment);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity's default finish never runs here;
		// what Back does is left wholly to the fragment.
		mSettingsFragment.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SETTINGS_ACTIVITY");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SETTINGS_ACTIVITY");
		MobclickAgent.onPause(this);
	}
}
