/*
 * Sets up the base home list fragment for the recommend feed. It supplies a relative request URL
 * and a single default shelf layout, and puts a fixed title in the toolbar once the base view
 * exists.
 */
package com.zaltetec.reader.business.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.BaseHomeListFragment;
import com.zaltetec.reader.dic.EnumShelfLayoutType;

import java.util.ArrayList;

public class RecommendFragment extends BaseHomeListFragment {

	@Override
	public String getRelUrl() {
		return "/2/recommend_pagev1";
	}

	@Override
	public void setShelfLayoutType() {
		shelfLayouttypeList = new ArrayList();
		defaultShelfLayoutType = EnumShelfLayoutType.Layout_1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		bindTitleViews(v);
		return v;
	}

	private void bindTitleViews(View view) {
		topToolbarView = view.findViewById(R.id.toolbarLayout);
		// The title view is looked up only inside a found toolbar; without one, titleView keeps
		// its earlier value.
		if (topToolbarView != null) {
			titleView = (TextView) view.findViewById(R.id.toolbar_title);
		}
		if (titleView != null) {
			titleView.setText("精选");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the toolbar background to full opacity (255) on each resume; onCreateView must
		// have found the toolbar first.
		topToolbarView.getBackground().setAlpha(255);
	}

}
