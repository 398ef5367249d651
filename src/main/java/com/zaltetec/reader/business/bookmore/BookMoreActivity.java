/*
 * Hosts a BookMoreFragment in R.id.contentLayout and owns the toolbar title text. The title starts
 * from the "titleName" extra or "更多". The fragment later calls setTitle(String) with the name from
 * its response, and that overload writes only non-empty text to the toolbar title view. A fragment
 * restored by the fragment manager is reused, and the back key is offered to it first.
 */
package com.zaltetec.reader.business.bookmore;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.util.StringUtil;

public class BookMoreActivity extends BaseFragmentActivity{
	
	private View titleBar;
	private TextView titleView;
	private BaseNetListFragment listFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmore);
		String title = getIntent().getStringExtra("titleName");
		// Both calls resolve to the setTitle(String) overload below, and titleView is still null
		// at this point, so neither changes the toolbar.
		if(StringUtil.strIsNull(title)){
			setTitle("更多");
		}else{
			setTitle(title);
		}
		setupGoback();
		listFragment = (BookMoreFragment)getSupportFragmentManager().findFragmentById(R.id.contentLayout);
		if(listFragment==null){
			listFragment = new BookMoreFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.contentLayout,listFragment).commit();
		}
		titleBar = findViewById(R.id.toolbar);
		// The layout may lack a toolbar, in which case titleView stays null and every title update
		// is skipped.
		if(titleBar != null){			
			titleView = (TextView)titleBar.findViewById(R.id.toolbarTitle);
		}
		
		// The toolbar starts as the "titleName" extra or "更多"; the fragment replaces it with the name from the response.
		if(titleView != null){
			titleView.setText(StringUtil.strIsNull(title) ? "更多" : title);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && listFragment != null && listFragment.onBack()){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setTitle(String title){
		// Null or empty names are ignored, so a response without a name keeps the initial title.
		if(StringUtil.strNotNull(title)){
			if(titleView != null)
				titleView.setText(title);
		}
	}
}
