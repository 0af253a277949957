/*
 * Base for the app's activities: each one acts as an IFController and, once the superclass setup
 * in onCreate has run, locks its screen to portrait.
 */
package com.belvotro.jaina.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.belvotro.jaina.ui.common.IFController;

public abstract class BaseActivity extends ActionBarActivity implements IFController {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
}
