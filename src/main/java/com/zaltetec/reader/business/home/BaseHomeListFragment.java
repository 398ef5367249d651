package com.zaltetec.reader.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseShelfListFragment;

import unnamed.HomeListRefreshListener;
import unnamed.SearchBookClickListener;

/**
 * 首页的书架列表页面的基类: the shelf page (file_fragment_page, with its toolbar) of a home tab.
 * Pull-to-refresh goes through HomeListRefreshListener and the toolbar's search button opens the
 * book search. Subclasses give getRelUrl and the shelf layouts, and bind titleView/topToolbarView.
 */
public abstract class BaseHomeListFragment extends BaseShelfListFragment {

	public static void showToastById(BaseHomeListFragment fragment, int resId) {
		fragment.showToast(resId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		swipeRefreshLayout.setOnRefreshListener(new HomeListRefreshListener(this));
		View searchButton = view.findViewById(R.id.search_frame_btn_search);
		if (searchButton != null) {
			searchButton.setOnClickListener(new SearchBookClickListener(this));
		}
		return view;
	}
}
