package com.zaltetec.reader.business.setting.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.money.DealCheckFragment;

/**
 * A fixed two-page adapter: position 0 is an OrderListFragment and position 1 is a
 * DealCheckFragment.
 */
public class BalanceStatementActivity$MainAdapter extends FragmentPagerAdapter{
	
	final BalanceStatementActivity activity;
	
	public BalanceStatementActivity$MainAdapter(BalanceStatementActivity balanceStatementActivity,
			FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
		this.activity = balanceStatementActivity;
	}

	@Override
	public int getCount() {
		// Must stay equal to the number of cases handled in getItem.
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
		// Other positions yield null. The pager never asks for them while getCount is 2.
		default:
			break;
		}
		return fragment;
	}

}
