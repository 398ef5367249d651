/*
 * Book-list fragment that replaces the adapter with a TopAdapter over jsonList, using the
 * item_subbook and top_item_listview layouts.
 */
package com.zaltetec.reader.business.booklist;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.adapter.TopAdapter;

public class BookListTopFragment extends BookListFragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new TopAdapter(getActivity(), R.layout.item_subbook, R.layout.top_item_listview, jsonList);
	}
}
