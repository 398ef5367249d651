/*
 * User centre screen; on creation it only inflates activity_user_info and adds no handling of its
 * own.
 */
package com.zaltetec.reader.business.userinfo;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

/**
 * 用户中心
 */
public class UserInfoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
	}
	
}
