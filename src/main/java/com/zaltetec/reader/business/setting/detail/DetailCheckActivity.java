/*
 * Hosts a single DetailListFragment in detail_container under a fixed title, with the action bar's
 * up arrow enabled.
 */
package com.zaltetec.reader.business.setting.detail;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class DetailCheckActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_check);
		
        setTitle("充值收益");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.detail_container, new DetailListFragment()).commit();
		}
	}

}
