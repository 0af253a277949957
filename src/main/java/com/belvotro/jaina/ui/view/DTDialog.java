package com.belvotro.jaina.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's own dialogs: the subclass builds its content in getView() and shows it
 * through createView().
 */
public abstract class DTDialog extends Dialog {

	public DTDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public DTDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected abstract View getView();

	protected void createView() {
		setContentView(getView());
	}

	protected void setWindowAnimations(int resId) {
		getWindow().setWindowAnimations(resId);
	}

	protected void setWindowGravity(int gravity) {
		getWindow().setGravity(gravity);
	}
}
