/*
 * Shows one item's detail page full screen, with no title bar. On a fresh start it builds a
 * DetailFragment from the launching intent's extras and adds it to the detail container. It keeps
 * a lazily initialised ImageLoader for its fragments, reports page start and end to the analytics
 * agent, and closes itself on Back.
 */
package com.belvotro.jaina.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.FragmentType;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.ui.fragment.BaseFragment;
import com.belvotro.jaina.ui.fragment.DetailFragment;
import com.belvotro.jaina.ui.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class DetailActivity extends BaseActivity {
	
	private ImageLoader mImageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this runs ahead of
		// setContentView.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail_activity);
		
		// The loader is ready before the fragment is added, so the fragment can fetch it through
		// getImageLoader.
		checkImageLoader();
		
		Bundle bundle = getIntent().getExtras();
		// A recreated activity gets its detail fragment back from the saved state.
		if (savedInstanceState == null) {
			this.changeFragment(FragmentType.DETAIL_FRAGMENT, null, bundle);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resetKeyBoard();
		MobclickAgent.onPageStart("DETAIL_ACTIVITY");
        MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("DETAIL_ACTIVITY"); // 保证 onPageEnd 在onPause
		MobclickAgent.onPause(this);
	}
	
	private void resetKeyBoard(){
		
	}
	
	/**
	 * Fetches the shared ImageLoader and initialises it with this activity only while the field is
	 * still null, so later calls reuse it.
	 */
	private void checkImageLoader(){
		if(this.mImageLoader == null){
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.init(this);
		}
	}
	
	@Override
	public void changeFragment(FragmentType type, BaseFragment from, Bundle bundle) {
		DetailFragment mDetailFragment = DetailFragment.newInstance(bundle);
		if(mDetailFragment != null) {
			UIManager.getInstance().addFragment(this, R.id.detail_content,
					mDetailFragment);
		}
	}
	
	public ImageLoader getImageLoader(){
		checkImageLoader();
		return mImageLoader;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Menu is consumed, and Back finishes the activity. Every other key returns false without
		// reaching the superclass.
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			ret = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			ret = true;
			this.finish();
			break;
		}
		return ret;
	}
}
