/*
 * Shows the transaction record query screen, with an up arrow in the action bar and
 * DealCheckFragment in its container.
 */
package com.zaltetec.reader.business.money;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class DealCheckActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealcheck);
		setTitle("交易记录查询");
		
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier one, and adding again would stack a second fragment.
        if (savedInstanceState == null) {
            
        	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    		Fragment fragment = new DealCheckFragment();
    		ft.add(R.id.dealcheck, fragment);
    		ft.commit();
        }
	}

	
}
