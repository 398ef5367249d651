/*
 * Follow-us screen: shows its layout, sets the toolbar title and wires the back button through the
 * base activity.
 */
package com.zaltetec.reader.business.followus;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

/**
 * 关注我们
 */
public class FollowUsActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_us);
		setToobatTitle("关注我们");
		setupGoback();
	}
}
