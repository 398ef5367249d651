/*
 * Hosts the free-books screen: a ViewPager with two pages, limited-time free first and all free
 * second, plus a tab bar. onCreate creates the fragment list, finds the pager and calls
 * setupPages. setupPages fills the list and gives the pager a fragment adapter and a page-change
 * listener. Tab clicks go to a listener built with this activity, and the static accessors return
 * the activity's private pager, tab view and fragment list.
 */
package com.zaltetec.reader.business.bookfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.widget.TabView;

import java.util.ArrayList;

import unnamed.FreeBookFragmentPagerAdapter;
import unnamed.FreeBookPagerAdapter;
import unnamed.FreeBookPageChangeListener;
import unnamed.FreeBookTabClickListener;

public class FreeBookActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private TabView tabView;
	private ArrayList<Fragment> fragments;
	private PagerAdapter pagerAdapter;
	
	private FreeBookAllFreeFragment allFreeFragment;
	private FreeBookLimitFreeFragment limitFreeFragment;
	
	public static ViewPager getViewPager(FreeBookActivity activity) {
		return activity.viewPager;
	}
	
	public static TabView getTabView(FreeBookActivity activity) {
		return activity.tabView;
	}
	
	public static ArrayList getFragments(FreeBookActivity activity) {
		return activity.fragments;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_free_book);
		fragments = new ArrayList<Fragment>();
		this.setupGoback();
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		// Must run after fragments is created and viewPager is found, because setupPages adds to
		// the list and sets the pager's adapter.
		this.setupPages();
		pagerAdapter = new FreeBookPagerAdapter(this);
		// Index 0 is the limit-free page, so the screen opens on it.
		viewPager.setCurrentItem(0);
		tabView = (TabView) this.findViewById(R.id.tabView);
		if (tabView != null) {
			tabView.setListener(new FreeBookTabClickListener(this));
		}
	}	
	
	private void setupPages() {
		// Existing fragment instances are reused rather than replaced.
		if(limitFreeFragment == null) {
			limitFreeFragment = new FreeBookLimitFreeFragment();
		}
		if(allFreeFragment == null) {
			allFreeFragment = new FreeBookAllFreeFragment();
		}
		// The order of the adds fixes the page order: index 0 is limit-free and index 1 is
		// all-free.
		fragments.add(limitFreeFragment);
		fragments.add(allFreeFragment);
		PagerAdapter pagerAdapter = new FreeBookFragmentPagerAdapter(this, getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);		
		viewPager.addOnPageChangeListener(new FreeBookPageChangeListener(this));
	}
}
