package com.belvotro.jaina.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvotro.jaina.R;
import com.belvotro.jaina.data.UpdateBean;
import com.belvotro.jaina.ui.view.AlertDialog;
import com.belvotro.jaina.uitl.UserConfig;

/**
 * Asks the user to update when the version check names a newer build.
 */
public final class UpdateHelper {

	private static UpdateHelper instance;

	private Context context;

	private UpdateHelper() {
	}

	public static synchronized UpdateHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateHelper();
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Confirm opens the update's url. Once shown, the dialog is not offered again until
	 * MainActivity.onDestroy sets "update" back to 1. Nothing shows when the page that asked has
	 * already left its activity.
	 */
	public void showUpdateDialog(final UpdateBean update) {
		final Context ctx = context;
		if (ctx == null) {
			return;
		}
		new AlertDialog(ctx, R.string.update_msg, new AlertDialog.Listener() {
			@Override
			public void onConfirm() {
				try {
					ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
			}
		}).show();
		UserConfig.getInstance().putInt("update", 0);
	}
}
