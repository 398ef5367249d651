/*
 * Feedback screen: shows its layout, sets the toolbar title and wires the back button through the
 * base activity.
 */
package com.zaltetec.reader.business.feedback;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setToobatTitle("意见反馈");
		setupGoback();
	}
}
