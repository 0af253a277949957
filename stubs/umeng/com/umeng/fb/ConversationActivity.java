// Stand-in for umeng's feedback SDK (com.umeng.fb): the screen that its FeedbackAgent opens.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Feedback (umeng stand-in)");
		setContentView(text);
	}
}
