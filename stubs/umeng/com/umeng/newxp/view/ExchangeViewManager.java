// Stand-in for umeng's app exchange SDK (com.umeng.newxp), which can't be had here: addView opens
// a plain screen of its own in place of the recommended apps.
package com.umeng.newxp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.umeng.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {

	private final Context context;

	public ExchangeViewManager(Context context, ExchangeDataService service) {
		this.context = context;
	}

	public void addView(int type, View anchor, Drawable... icons) {
		context.startActivity(new Intent(context, ExchangeActivity.class));
	}
}
