/*
 * Shows a two-page history screen in which a ViewPager sits under a TabView, and the two stay in
 * step through listener objects built with this activity. Those listeners reach the private pager
 * and tab fields through the static accessors. Page 0 is an order list and page 1 is a deal-check
 * list. A launching intent with the boolean extra "sign" set to true opens the screen on page 1.
 */
package com.zaltetec.reader.business.setting.detail;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.widget.TabView;

import unnamed.BalanceItemSelectListener;
import unnamed.TabPageChangeListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.money.DealCheckFragment;

public class BalanceStatementActivity extends BaseFragmentActivity {
	private ViewPager viewPager;
	private TabView tabView;
	
	/**
	 * Static accessors hand the private pager and tab fields to code outside the class, such as
	 * the listener objects built with this activity.
	 */
	public static ViewPager getViewPager(BalanceStatementActivity activity) {
		return activity.viewPager;
	}


	public static TabView getTabView(BalanceStatementActivity activity) {
		return activity.tabView;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_statement);
		
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("历史记录");
        
        tabView = (TabView)findViewById(R.id.tabs);
        tabView.setListener(new BalanceItemSelectListener(this));
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(new BalanceStatementActivity.MainAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		
		Intent intent = getIntent();
		// A missing "sign" extra defaults to false and leaves page 0 showing. When it is true,
		// both the tab and the pager are moved to index 1 so that they agree from the start.
		boolean sign = intent.getBooleanExtra("sign", false);
		if(sign){
			tabView.setTabSelected(1);
			viewPager.setCurrentItem(1);
		}
	}

    /**
     * Pages are built on demand by the pager. getCount fixes the count at 2, so getItem is only
     * asked for positions 0 and 1, and its null default branch is never reached through the pager.
     */
    public static class MainAdapter extends FragmentPagerAdapter{

    	final BalanceStatementActivity activity;

    	public MainAdapter(BalanceStatementActivity balanceStatementActivity,
    			FragmentManager supportFragmentManager) {
    		super(supportFragmentManager);
    		this.activity = balanceStatementActivity;
    	}

    	@Override
    	public int getCount() {
    		return 2;
    	}

    	@Override
    	public Fragment getItem(int position) {
    		BaseNetListFragment fragment = null;
    		switch(position){
    		case 0:
    			fragment = new OrderListFragment();
    			break;
    		case 1:
    			fragment = new DealCheckFragment();
    			break;
    		default:
    			break;
    		}
    		return fragment;
    	}

    }
}
