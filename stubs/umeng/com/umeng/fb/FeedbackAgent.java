// Stand-in for umeng's feedback SDK (com.umeng.fb), which can't be had here: it has no replies to
// sync and opens a plain feedback screen of its own.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, ConversationActivity.class));
	}
}
