/*
 * Shows a paged list of recharge records in a pull-to-refresh list, fetched by POST from a
 * relative URL. A first load, a manual refresh and a load-more each start a StringSyncThread
 * tagged with their own message code. The reply comes back through the handler to handleMessage,
 * which passes it to refreshListView and then sets the adapter. The fields pageNo, hasMore,
 * records, itemCount and adapter are shared across these calls and decide which page is asked for
 * next. After each request, code -10000 is queued so the loading view is shown.
 */
package com.zaltetec.reader.business.money;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RechargeAdapter;
import unnamed.RechargeRecord;
import unnamed.RechargeRefreshListener;

public class RechargeFragment extends BaseNetListFragment {
	
	/**
	 * Static, so it is shared by every instance; together with pageNo it forms the query string.
	 */
	private static int pageSize = 20; // 每页加载数量
	/**
	 * Starts at 1; load-more raises it before its request, and handleMessage lowers it again if
	 * that page fails or comes back empty.
	 */
	private int pageNo = 1;
	/**
	 * Cleared only when a load-more succeeds with no records; reloadDataFromNet sets it back to
	 * true.
	 */
	private boolean hasMore = true; // 是否有更多的记录
	private RechargeAdapter adapter;
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Holds the size of the last parsed page, not the total shown.
	 */
	private int itemCount;
	/**
	 * Holds records from every page loaded so far; emptied on a first load or refresh.
	 */
	private List<RechargeRecord> records = new ArrayList<RechargeRecord>();

	/**
	 * These static accessors let code outside the fragment, such as the refresh listener, reach
	 * its views.
	 */
	public static ListView getListView(RechargeFragment listFragment) {
		return listFragment.listView;
	}

	public static PullToRefreshListView getPullToRefreshListView(
			RechargeFragment listFragment) {
		return listFragment.pullToRefreshListView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View baseView;
		baseView = inflater.inflate(R.layout.fragment_listview, null, false);
		pullToRefreshListView = (PullToRefreshListView) baseView
				.findViewById(R.id.booklist_pulllistview);
		// BOTH turns on pull-down and pull-up; the listener gets this fragment so it can trigger
		// loads.
		pullToRefreshListView.setMode(Mode.BOTH);
		((ErrorView) inflater.inflate(R.layout.layout_error, null)).setListener(this); // 出错时调用的view
		inflater.inflate(R.layout.loading, null); // 加载时调用的view
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView
				.setOnRefreshListener(new RechargeRefreshListener(this));
		return baseView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public String getRelUrl() {
		// With pageNo 3 this gives "/2/accounts/recharge/detail?pageNo=3&pageSize=20".
		return "/2/accounts/recharge/detail?pageNo=" + pageNo + "&pageSize=" + pageSize;
	}

	@Override
	public void loadDataFromNet() {
		if (!onDestory) {
			String url = getRelUrl();
			if (StringUtil.strNotNull(url)) {
				// The code -9998 comes back as msg.what, so handleMessage can tell this reply is a
				// first load.
				syncThread = new StringSyncThread(handler, url, -9998,
						isUseCache());
				syncThread.execute(EnumMethodType.POST);
				handler.sendEmptyMessage(-10000);
			}
		}

	}

	@Override
	public void reloadDataFromNet() {
		if (!onDestory) {
			// Reset before the URL is built, so a refresh always asks for page 1.
			pageNo = 1;
			hasMore = true;
			String url = getRelUrl();
			if (StringUtil.strNotNull(url)) {
				syncThread = new StringSyncThread(handler, url, -9999,
						isUseCache());
				syncThread.execute(EnumMethodType.POST);
				handler.sendEmptyMessage(-10000);
			}
		}
	}

	public void loadDataMoreFromNet() {
		if (!onDestory && hasMore) {
			// Moved forward before the request, so getRelUrl asks for the next page.
			pageNo++; // 获取下一页的数据
			String url = getRelUrl();
			if (StringUtil.strNotNull(url)) {
				// Unlike the other loads, this one passes no cache flag.
				syncThread = new StringSyncThread(handler, url, -9997);
				syncThread.execute(EnumMethodType.POST);
				handler.sendEmptyMessage(-10000);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!onDestory) {
			JsonUtil.getJSONObject((String) msg.obj);
			switch (msg.what) {
			case -10000: {
				if (msg.what == -10000 && null != loadingView) {
					loadingView.setVisibility(View.VISIBLE);
				}
				break;
			}
			case -9998: { // 首次请求服务器
				refreshListView(msg);
				listView.setAdapter(adapter);
				break;
			}

			case -9999: { // 手动刷新
				// Old rows are cleared before the new adapter is set.
				if (listView != null) {
					((ListView) listView).removeAllViewsInLayout();
				}
				refreshListView(msg);
				listView.setAdapter(adapter);
				break;
			}

			case -9997: { // 加载更多
				boolean loaded = refreshListView(msg);
				// Example: pageNo goes from 2 to 3 and the reply succeeds with no records, so
				// pageNo drops back to 2 and hasMore becomes false. If the reply fails, pageNo
				// still drops back to 2, but hasMore stays true, so the next pull tries page 3
				// again.
				if (!loaded || itemCount == 0) {
					pageNo--;
				}
				if (loaded && itemCount == 0) {
					hasMore = false;
				}
				if (itemCount != 0) {
					listView.setAdapter(adapter);
				}
				break;
			}

			}
		}
		return true;
	}

	@Override
	public boolean refreshListView(Message msg) {
		boolean isSuccess = false;
		// The error view stays visible unless the reply succeeds.
		int visbility = View.VISIBLE;
		if (loadingView != null) { 
			loadingView.setVisibility(View.INVISIBLE);
		}
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		if (ResultUtil.isSuccess(json)) {
			JSONArray jsonarray = JsonUtil
					.getJSONArray(json, "data");
			if (jsonarray != null) {
				if (jsonarray.length() > 0) {
					for (int i = 0; i < jsonarray.length(); i++) {
						jsonList.add(JsonUtil.getJSONObject(jsonarray, i));
					}
				}
			}
			listView.setVisibility(View.VISIBLE);
			isSuccess = true;
			visbility = View.INVISIBLE;
			// A new adapter on each success holds every record loaded so far; a first load or
			// refresh starts the list again.
			if (msg.what != -9997) {
				records.clear();
			}
			List<RechargeRecord> page = parseRecords(json);
			records.addAll(page);
			adapter = new RechargeAdapter(this, getActivity());
			// The adapter gets its own copy, so later clear or addAll calls on records leave it
			// unchanged.
			adapter.setRecords(new ArrayList<RechargeRecord>(records));
			// Only this page's count drives the load-more decisions in handleMessage.
			itemCount = page.size();
		}
		if (errorView != null) {
			errorView.setVisibility(visbility);
		}
		return isSuccess;
	}
	
	/**
	 * Reads the array nested under data, then data again. Each element becomes a RechargeRecord;
	 * an element whose read throws JSONException is logged and skipped.
	 */
	private List<RechargeRecord> parseRecords(JSONObject json) {
		JSONObject data = JsonUtil.getJSONObject(json, "data");
		JSONArray jsonarray = JsonUtil.getJSONArray(data, "data");
		List<RechargeRecord> records = new ArrayList<RechargeRecord>();
		if (jsonarray != null) {
			for (int i = 0; i < jsonarray.length(); i++) {
				try {
					JSONObject object = (JSONObject) jsonarray.get(i);
					RechargeRecord book = new RechargeRecord(this);
					book.subject = JsonUtil.getString(object, "money");
					book.date = JsonUtil.getDate(object, "date");
					book.amount = JsonUtil.getString(object, "content");
					records.add(book);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return records;
	}
}
