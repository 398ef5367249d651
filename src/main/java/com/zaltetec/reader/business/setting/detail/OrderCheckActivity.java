/*
 * Hosts a single OrderListFragment in order_list_container under a fixed title, with the action
 * bar's up arrow enabled.
 */
package com.zaltetec.reader.business.setting.detail;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class OrderCheckActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);

		setTitle("充值订单查询");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Only a fresh start adds the fragment. On recreation the fragment manager restores the
        // existing one, which prevents a duplicate list.
        if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.order_list_container, new OrderListFragment()).commit();
		}
	}

}
