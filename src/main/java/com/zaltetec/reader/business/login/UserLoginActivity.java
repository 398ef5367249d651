/*
 * Shows the login screen with a title and back navigation, holding the password login fragment and
 * the third-party login fragment in separate containers. Every activity result goes first to
 * super, which routes the results of requests started by fragments back to them. It then goes to
 * UMShareAPI, so the OAuth flows started from the third-party buttons can complete.
 */
package com.zaltetec.reader.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.umeng.socialize.UMShareAPI;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class UserLoginActivity extends BaseFragmentActivity {
	
	private LoginFragment loginFragment;
	private ThirdpartLoginFragment thirdpartLoginFragment;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_user_login);
		
		this.setToobatTitle("登陆");
		this.setupGoback();		
		this.initFragments();

	
	}
	
	/**
	 * Reuses the fragments already in their containers (after a recreation) and adds new ones
	 * only where they are absent, in one transaction.
	 */
	private void initFragments(){
		
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        this.loginFragment = (LoginFragment) manager.findFragmentById(R.id.login_forgot);
        if(this.loginFragment == null){
        	this.loginFragment = new LoginFragment();
        	ft.add(R.id.login_forgot, this.loginFragment);
        }
        
        this.thirdpartLoginFragment = (ThirdpartLoginFragment) manager.findFragmentById(R.id.third_login);
        if(this.thirdpartLoginFragment == null){
        	this.thirdpartLoginFragment = new ThirdpartLoginFragment();
        	ft.add(R.id.third_login, this.thirdpartLoginFragment);
        }       
       
        // One commit covers both adds; when both fragments were restored, the transaction is
        // empty.
        ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
