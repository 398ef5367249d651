/*
 * Shows the limited-time free books: a title, a countdown clock and one page of books. Each reply
 * handled in refreshListView sets the title and the clock's end time, replaces all list rows with
 * the reply's recommendPage items, and caches the reply. Pull-to-refresh reloads when online and
 * otherwise posts a delayed task.
 */
package com.zaltetec.reader.business.bookfree;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.BaseShelfListFragment;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.view.CustomDigitalClock;

import org.json.JSONObject;

import unnamed.FreeBookLimitFreeRefreshTask;
import unnamed.LimitFreeScrollListener;

public class FreeBookLimitFreeFragment extends BaseShelfListFragment {
	private ShelfArrayAdapterNew adapter;
	private TextView titleView;
	private CustomDigitalClock countdownClock;
	/**
	 * Not changed anywhere in this class, so every request and cache key uses pageNum=1.
	 */
	private int pageNum = 1;
	
	public static void showToastResource(FreeBookLimitFreeFragment fragment, int resid) {
		fragment.showToast(resid);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View mainView = inflater.inflate(R.layout.book_free_layout, null);
		// 刷新控件
		swipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright,
                android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		listView = (ListView) mainView.findViewById(R.id.book_free_list);
		// Scroll events go to a listener that holds this fragment.
		listView.setOnScrollListener(new LimitFreeScrollListener(this));
		adapter = new ShelfArrayAdapterNew(getActivity(), 0, this);	
		titleView = (TextView) mainView.findViewById(R.id.free_title_text);
		countdownClock = (CustomDigitalClock) mainView.findViewById(R.id.free_countdown);;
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
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public String getRelUrl() {
		return "/2/limitbook/page?pageNum=" + pageNum;
	}
	
	@Override
	public void onRefresh() {
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			// Without a network, a task holding this fragment runs after 400 ms instead of a
			// request being sent.
			new Handler().postDelayed(new FreeBookLimitFreeRefreshTask(this), 400);
		} else {
			this.reloadDataFromNet();
		}
	}
	
	@Override
	public boolean refreshListView(Message msg) {
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}

		String result = (String) msg.obj;
		
		JSONObject resultJson = JsonUtil.getJSONObject(result);
		
		String title = JsonUtil.getString(resultJson, "title");

		if (titleView != null) {
			titleView.setText(title);
		}
		
		long timestamp = JsonUtil.getLong(resultJson, "timestamp");
		// The reply's timestamp is added to the current time, so it is read as the time left in
		// milliseconds. A value of 3600000 ends the countdown one hour from now.
		long timeout = timestamp + System.currentTimeMillis();
		countdownClock.setEndTime(timeout);
		
		// The books sit under recommendPage.items, one level deeper than the title and timestamp.
		parseShelfListFromJson(JsonUtil.getJSONArray(
				JsonUtil.getJSONObject(resultJson, "recommendPage"), "items"));
		
		// Every reply replaces all rows, because this list shows a single page.
		adapter.clear();
		adapter.addAll(mShelfList);
		adapter.notifyDataSetChanged();	
		if (this.isUseCache()) {
			StringHelper.saveCacheString(result, getRelUrl());
		}
		if (errorView != null) {
			errorView.setVisibility(View.INVISIBLE);
		}
		// Reports success for every reply, whatever it contained.
		return true;
	}
}
