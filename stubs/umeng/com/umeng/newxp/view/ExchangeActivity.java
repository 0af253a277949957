// Stand-in for umeng's app exchange SDK (com.umeng.newxp): the screen that ExchangeViewManager
// opens.
package com.umeng.newxp.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ExchangeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Recommended apps (umeng stand-in)");
		setContentView(text);
	}
}
