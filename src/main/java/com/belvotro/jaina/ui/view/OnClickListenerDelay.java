/*
 * A click listener base that passes the first click to onClickDelay() and ignores later clicks
 * until a background thread resets the flag after delay milliseconds, 500 by default.
 */
package com.belvotro.jaina.ui.view;

import android.view.View;

public abstract class OnClickListenerDelay implements View.OnClickListener {

	/**
	 * True while clicks are accepted; it is written from both the UI thread and DelayThread, hence
	 * volatile.
	 */
	private volatile boolean processFlag = true;
	private long delay = 500L;

	public OnClickListenerDelay() {
	}

	public OnClickListenerDelay(long delay) {
		this.delay = delay;
	}

	@Override
	public void onClick(View view) {
		if (processFlag) {
			setProcessFlag();
			onClickDelay(view);
			new DelayThread().start();
		}
	}

	private synchronized void setProcessFlag() {
		processFlag = false;
	}

	public abstract void onClickDelay(View view);

	private class DelayThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(delay);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
