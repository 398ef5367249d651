/*
 * Shows the purchase records screen. It sets the layout and title, attaches BuyRecordsFragment to
 * its container, and wires the back image to a listener given this activity.
 */
package com.zaltetec.reader.business.money;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

import unnamed.BuyRecordsBackListener;

public class BuyRecordsActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_records);
		this.setToobatTitle("购买记录");
		
		// Added with tag "buyrecords" unless a restored one is already attached.
		final BuyRecordsFragment fragment = new BuyRecordsFragment();
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentByTag("buyrecords") == null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.pay_records_fragment, fragment, "buyrecords");
			ft.commit();
		}
		
		// The back image is looked up inside the pay_records_action layout, so that layout must
		// contain action_goback for the listener to be set.
		View layout = this.findViewById(R.id.pay_records_action);
		ImageView goback = (ImageView)layout.findViewById(R.id.action_goback);
		goback.setOnClickListener(new BuyRecordsBackListener(this));
	}
	
}
