/*
 * Network list fragment that shows the list for the activity's "bookListUrl" extra in the
 * light-brown list style. onCreateView inflates the sublist layout, registers this fragment for
 * list item clicks and error-view callbacks, and lays the error view over the whole layout.
 * getRelUrl returns the extra unchanged, and subclasses add paging to it.
 */
package com.zaltetec.reader.business.booklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.widget.ErrorView;

public class BookListFragment extends BaseNetListFragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setListViewStyle(STYLE_LIGHT_BROWN);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not applied here.
		RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.fragment_sublist, null);
		listView = (ListView)v.findViewById(R.id.subListView);
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		errorView = (ErrorView)inflater.inflate(R.layout.view_error, null);
		errorView.setListener(this);
		emptyView = v.findViewById(R.id.emptyView);
		// The two -1 values are MATCH_PARENT for width and height. Because the error view is added
		// last, it draws on top of the list when visible.
		v.addView(errorView, -1,-1);
		setLoadingView(v);
		return v;
	}
	
	@Override
	public String getRelUrl() {
		String url = getActivity().getIntent().getStringExtra("bookListUrl");
		return url;
	}
}
