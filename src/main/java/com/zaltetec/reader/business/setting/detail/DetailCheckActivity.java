package com.zaltetec.reader.business.setting.detail;

import android.os.Bundle;

import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class DetailCheckActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903088);
		
        setTitle("充值收益");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Add the fragment only on a fresh start. After recreation the fragment manager restores
        // it, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(2131493068, new DetailListFragment()).commit();
		}
	}

}
