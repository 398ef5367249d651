package com.zaltetec.reader.business.home;

import android.app.Activity;

import com.zaltetec.reader.business.BaseShelfListFragment;

/**
 * Made afresh by BaseShelfListFragment.onResume, before setShelfLayoutType runs, for the screen
 * and the shelf page whose shelf layouts that method sets.
 */
public class BaseGenerateLayout {

	private final Activity activity;
	private final BaseShelfListFragment fragment;

	public BaseGenerateLayout(Activity activity, BaseShelfListFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
}
