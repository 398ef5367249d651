/*
 * Shows the change-email screen: onCreate inflates activity_change_email, sets the toolbar title
 * and sets up the back control through the base activity's setupGoback.
 */
package com.zaltetec.reader.business.validemail;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

/**
 * 更换邮箱
 */
public class ChangeEmailActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_email);
		setToobatTitle("更换邮箱");
		setupGoback();
	}
}
