/*
 * Shows the account's email on a verification screen. onCreate inflates activity_validemail,
 * titles the toolbar, fills the address from the stored "email" config value and sends clicks on
 * the change button to ValidEmailChangeClickListener.
 */
package com.zaltetec.reader.business.validemail;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.model.service.ConfigService;

import unnamed.ValidEmailChangeClickListener;

/**
 * 邮箱验证: shows the account's email (pref email, saved at login); the change button opens
 * ChangeEmailActivity.
 */
public class ValidemailActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validemail);
		setToobatTitle("邮箱验证");
		setupGoback();
		// The lookups depend on setContentView running first; without the layout, findViewById
		// returns null and setText throws.
		TextView emailView = (TextView) findViewById(R.id.validemail_address);
		emailView.setText(ConfigService.getStringValue("email"));
		findViewById(R.id.validemail_change).setOnClickListener(new ValidEmailChangeClickListener(this));
	}
}
