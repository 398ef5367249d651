/*
 * Hosts the recharge history screen: it sets the title and back button, then adds a new
 * RechargeFragment into the layout's fragment_recharge_container under the tag "recharge", where
 * the fragment shows the records.
 */
package com.zaltetec.reader.business.money;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class RechargeActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_recharge);
		setToobatTitle("充值记录");
		setupGoback();

		FragmentManager manager = getSupportFragmentManager();
		Fragment fragment = new RechargeFragment();
		manager.beginTransaction()
        .add(R.id.fragment_recharge_container, fragment, "recharge").commit();
	}

}
