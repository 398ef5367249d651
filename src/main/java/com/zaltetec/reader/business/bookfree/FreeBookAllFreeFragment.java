/*
 * Shows the paged list of all free books, with pull-to-refresh and load-more. getRelUrl builds the
 * request URL from pageNum. onRefresh resets pageNum to 1 and reloads, while clearShelf, reached
 * through the static loadMoreFor, raises it and loads the next page. refreshListView parses each
 * reply's items, replaces the rows for page 1 or appends them for later pages, and caches the
 * reply under that page's URL. The loadingMore and pendingRefresh flags stop a load-more from
 * overlapping another request.
 */
package com.zaltetec.reader.business.bookfree;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.BaseShelfListFragment;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.view.LoadMoreListView;

import unnamed.FreeBookAllFreeRefreshListener;
import unnamed.FreeBookAllFreeRefreshTask;
import unnamed.FreeBookAllFreeReloadTask;

public class FreeBookAllFreeFragment extends BaseShelfListFragment
		implements SwipeRefreshLayout.OnRefreshListener {
	private ShelfArrayAdapterNew adapter;
	/**
	 * Page number sent to the server. It starts at 1 and decides whether a reply replaces the list
	 * or extends it.
	 */
	private int pageNum = 1;
	
	private LoadMoreListView listView;
	
	/**
	 * True from the start of a load-more request until its reply is handled.
	 */
	private boolean loadingMore = false;
	
	/**
	 * True from the start of a pull-to-refresh request until its reply is handled.
	 */
	private boolean pendingRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getRelUrl() {
		// For pageNum 3 this gives /2/free/book/page?pageNum=3, and the same string serves as the
		// cache key.
		return "/2/free/book/page?pageNum=" + pageNum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_free_book, null);
		// 刷新控件
		swipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright,
                android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		listView = (LoadMoreListView) mainView.findViewById(R.id.book_free_all_list);
		listView.setOnRefreshListener(new FreeBookAllFreeRefreshListener(this));
		adapter = new ShelfArrayAdapterNew(getActivity(), 0, this);	
		
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		setLoadingView(mainView);
		errorView = (ErrorView) mainView.findViewById(R.id.app_load_error_view);
		if (errorView != null) {
			errorView.setListener(this);
		}
		
		return mainView;
	}
	
	@Override
	public void onRefresh() {
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			// Without a network, a task holding this fragment is posted to run after 400 ms
			// instead of sending a request.
			new Handler().postDelayed(new FreeBookAllFreeRefreshTask(this), 400);
		} else {
			// A pull-to-refresh that arrives during a load-more is ignored.
			if (!loadingMore) {
				pageNum = 1;
				pendingRefresh = true;
				this.reloadDataFromNet();
			}
		}
	}
	
	/**
	 * Static wrappers let code that holds only this fragment show a toast from a string resource
	 * id.
	 */
	public static void showToastResource(FreeBookAllFreeFragment fragment, int resid) {
		fragment.showToast(resid);
	}
	
	public static void showErrorToastResource(FreeBookAllFreeFragment fragment, int resid) {
		fragment.showToast(resid);
	}
	
	public static void loadMoreFor(FreeBookAllFreeFragment fragment) {
		fragment.clearShelf();
	}
	
	// Loads the next page, or retries later when there is no network
	private void clearShelf() {
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			new Handler().postDelayed(new FreeBookAllFreeReloadTask(this), 400);
		} else {
			if (!loadingMore && !pendingRefresh) {
				// pageNum is raised before the request so getRelUrl builds the next page's URL.
				// loadingMore blocks duplicate loads and refreshes until a reply arrives, and a
				// pending refresh blocks loads until its reply arrives.
				pageNum++;
				loadingMore = true;
				this.reloadDataFromNet();
			}
		}
	}

	@Override
	public boolean refreshListView(Message msg) {
		boolean success = true;
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		String result = (String) msg.obj;
		parseShelfListFromJson(JsonUtil.getJSONArray(
				JsonUtil.getJSONObject(result), "items"));
		// An empty page keeps the rows already shown, reports load-more as finished without more
		// data, and returns false. Pull-to-refresh still starts again from page 1.
		if (mShelfList == null || mShelfList.size() == 0) {
			listView.loadMoreComplete(false);
			loadingMore = false;
			pendingRefresh = false;
			success = false;
		} else {		
			// Page 1 means a fresh start, so the old rows are dropped before adding, while later
			// pages are appended. For example, a refresh loads page 1 with 10 books, and a
			// load-more with pageNum 2 then appends 10 more for 20 rows.
			if (pageNum == 1) {
				adapter.clear();
			}
			adapter.addAll(mShelfList);
			adapter.notifyDataSetChanged();	
			if (this.isUseCache()) {
				// Cached under the URL of the page just loaded, so page 2's reply is keyed by
				// pageNum=2.
				StringHelper.saveCacheString(result, getRelUrl());
			}
			if (errorView != null) {
				errorView.setVisibility(View.INVISIBLE);
			}
			loadingMore = false;
			pendingRefresh = false;
			// Passing true tells the list that a load finished with data.
			listView.loadMoreComplete(true);			
		}
		
		
		return success;
	}
}
