/*
 * Shows the splash layout while a sign-in request carrying device info runs; the reply arrives on
 * the handler as a Map. When its status is 1, the settings are applied to the application and the
 * main page opens 1.5 seconds later. Any other status keeps the splash on screen. Back calls
 * DTUtils.exit, and Menu is swallowed.
 */
package com.belvotro.jaina.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.belvotro.jaina.MyApplication;
import com.belvotro.jaina.R;
import com.belvotro.jaina.constant.ReqCode;
import com.belvotro.jaina.data.SettingsBean;
import com.belvotro.jaina.ui.UIManager;
import com.belvotro.jaina.uitl.DTUtils;
import com.belvotro.jaina.uitl.P;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class SplashActivity extends FragmentActivity {
	
	private static final String TAG = "SplashActivity";
	
	/**
	 * Message REQ_NET_SIGININ carries the settings response as a Map. Any other what, including the
	 * delayed 0 from handleResp, opens the main page.
	 */
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
			case ReqCode.REQ_NET_SIGININ:
				P.log(this, "msg.what: " + msg.what);
				// A reply whose obj is not a Map is dropped, and the splash stays on screen.
				if(msg.obj instanceof Map){
					Map<String, Object> map = (Map<String, Object>)msg.obj;
					handleResp(map);
				}
				break;
			default:
				jumpToMainPage();
				break;
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);
		// The request id must match the handler's case.
		UIManager.getInstance().sendRequest(ReqCode.REQ_NET_SIGININ, TAG, handler, MyApplication.getDeviceInfo());
		// Automatic activity duration tracking is switched off; the onPageStart and onPageEnd
		// calls report this page instead.
		MobclickAgent.openActivityDurationTrack(false);
	}
	
	/**
	 * Expects a SettingsBean under "settings" and an Integer under "status". Status 1 applies the
	 * settings and posts message 0 after 1500 ms, which the handler's default case turns into the
	 * jump to MainActivity.
	 */
	private void handleResp(Map<String, Object> map){
		SettingsBean item = (SettingsBean)map.get("settings");
		int status = (Integer)map.get("status");
		if(status == 1){
			MyApplication.initSettings(item);
			handler.sendEmptyMessageDelayed(0, 1500);
		}
	}
	
	private void jumpToMainPage(){
		UIManager.getInstance().activityJump(this, MainActivity.class, true, null, 0, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SPLASH_ACTIVITY");
        MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("SPLASH_ACTIVITY"); // 保证 onPageEnd 在onPause
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is consumed, and Back calls DTUtils.exit. Every other key returns false without
		// reaching the superclass.
		boolean ret = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			ret = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			ret = true;
			DTUtils.exit(this);
			break;
		}
		return ret;
	}
}
