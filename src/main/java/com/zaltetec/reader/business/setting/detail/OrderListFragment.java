/*
 * Shows a paged list of payment orders between two dates read from text views in the host
 * activity. search builds a relative order URL from those dates and pageNumber and runs it on a
 * StringSyncThread that reports through the fragment's handler. handleMessage parses the JSON
 * reply, appends the rows to jsonList, sets the footer state and refreshes BalanceOrderAdapter.
 * The searching flag is set in search and cleared at the end of handleMessage, so a second request
 * cannot start while one is open. The static accessors expose private state to the listener and
 * runnable classes wired in bindListeners, and getMoreOrder moves to the next page before posting
 * a delayed runnable.
 */
package com.zaltetec.reader.business.setting.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.util.CommonUtils;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ListScrollListener2;
import unnamed.OrderListMoreClickListener;
import unnamed.OrderListSearchClickListener;
import unnamed.OrderListStartDateClickListener;
import unnamed.OrderListEndDateClickListener;
import unnamed.OrderListDelayedSearchRunnable;
import android.content.Context;
import com.zaltetec.reader.business.BaseHomeAdapter;
import java.util.List;

public class OrderListFragment extends BaseNetListFragment {
	/**
	 * Footer states passed to setGetMoreStatus; each one picks the footer visibility, its text and
	 * the hasMore value.
	 */
	private final int hiddenStatus = -1;
	private final int idleStatus = 0;
	private final int loadingStatus = 1;
	private final int noMoreStatus = 2;
	private final int failedStatus = 3;
	/**
	 * Starts as loadingStatus and changes only through setGetMoreStatus.
	 */
	private int getMoreStatus = loadingStatus;
	/**
	 * The what code given to each order StringSyncThread; handleMessage does not check it and
	 * parses every message it receives.
	 */
	private final int searchWhat = 100;
	/**
	 * One-based page sent as the page query parameter. Only getMoreOrder advances it; search(true)
	 * clears the rows and resets this value to 1.
	 */
	private int pageNumber = 1;
	LayoutInflater layoutInflater;
	private Activity activity;
	private Resources resources;
	/**
	 * Written by setGetMoreStatus and getMoreOrder, and read by outside listeners through
	 * hasMoreOf.
	 */
	private boolean hasMore = true;
	/**
	 * True from the moment search starts a request until handleMessage finishes with its reply;
	 * while it is true, search only logs.
	 */
	private boolean searching = false;
	/**
	 * The latest order request, cancelled in onDestroy; each search replaces it.
	 */
	private StringSyncThread orderSyncThread;
	private View footerView;
	private Button searchButton;
	private TextView beginDateView;
	private TextView endDateView;
	/**
	 * Built on first request by getOrCreateCalendarPopup and reused afterwards.
	 */
	private CalendarPopupWindow calendarPopup;

	// Accessors used by the listeners declared outside this class
	public static int getMoreStatusOf(OrderListFragment fragment) {
		return fragment.getMoreStatus;
	}

	public static Activity activityOf(OrderListFragment fragment) {
		return fragment.activity;
	}

	public static Resources resourcesOf(OrderListFragment fragment) {
		return fragment.resources;
	}

	public static TextView beginDateViewOf(OrderListFragment fragment) {
		return fragment.beginDateView;
	}

	public static CalendarPopupWindow calendarPopupOf(OrderListFragment fragment) {
		return fragment.getOrCreateCalendarPopup();
	}

	public static boolean hasMoreOf(OrderListFragment fragment) {
		return fragment.hasMore;
	}

	public static TextView endDateViewOf(OrderListFragment fragment) {
		return fragment.endDateView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity is already set here because the framework calls onAttach before onCreate, so
		// the adapter gets the host activity as its context.
		listAdapter = new OrderListFragment.BalanceOrderAdapter(this, activity, R.layout.list_item_balance_order, jsonList);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending order request so its reply is not handled after the fragment is
		// destroyed.
		cancelThread(orderSyncThread);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListViewStyle(STYLE_LIGHT_BROWN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class builds the list view first; initViews and bindListeners depend on
		// listView existing, and search(true) then loads page 1 as soon as the view is ready.
		View resultView = super.onCreateView(inflater, container, savedInstanceState);
		resources = getResources();
		layoutInflater = inflater;
		initViews();
		bindListeners();
		search(true);
		return resultView;
	}

	private void initViews() {
		listView.setFooterDividersEnabled(true);
		footerView = layoutInflater.inflate(R.layout.list_item_more, null);
		// The search button and both date fields are looked up in the host activity's layout, not
		// the fragment's, so they must be present there when onCreateView runs.
		searchButton = (Button) activity.findViewById(R.id.search);
		beginDateView = (TextView) activity.findViewById(R.id.begin_date);
		endDateView = (TextView) activity.findViewById(R.id.end_date);
		// The footer is added before setAdapter, because older platform versions reject
		// addFooterView once an adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(listAdapter);

		// The default range runs from the first day of the current month to today. Calendar.MONTH
		// is zero-based, hence the +1: month index 2 prints as 03.
		Calendar calendar = Calendar.getInstance();
		String beginDate = String.format("%d-%02d-01", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		String endDate = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		beginDateView.setText(beginDate);
		endDateView.setText(endDate);
	}

	private CalendarPopupWindow getOrCreateCalendarPopup() {
		if (calendarPopup == null) {
			View.inflate(activity, R.layout.account_pop, null);
			calendarPopup = new CalendarPopupWindow(activity);
		}
		return calendarPopup;
	}

	private void bindListeners() {
		// Clearing the item listener disables row taps; onItemClick below is empty as well.
		listView.setOnItemClickListener(null);
		listView.setOnScrollListener(new ListScrollListener2(this));
		footerView.setOnClickListener(new OrderListMoreClickListener(this));
		searchButton.setOnClickListener(new OrderListSearchClickListener(this));
		beginDateView.setOnClickListener(new OrderListStartDateClickListener(this));
		endDateView.setOnClickListener(new OrderListEndDateClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void alert(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public void getMoreOrder() {
		// pageNumber is incremented before the runnable is posted, so a request built after the
		// 500 ms delay uses the next page, for example page 1 becomes page 2.
		hasMore = true;
		pageNumber++;
		handler.postDelayed(new OrderListDelayedSearchRunnable(this), 500);
	}

	@Override
	public String getRelUrl() {
		return null;
	}

	/**
	 * Builds a relative path with the dates inserted exactly as they appear in the date views,
	 * without URL-encoding; page 3, for example, ends the path with &page=3.
	 */
	private String buildOrderUrl(String begindate, String enddate, int page) {
		String template = "/accounts/pay/order?begindate=%s&enddate=%s&page=%d";
		return String.format(template, begindate, enddate, page);
	}

	/**
	 * refresh true starts over at page 1 with an empty list, while false keeps the existing rows
	 * so the next page is appended. Without a network connection, only a toast is shown.
	 */
	public void search(boolean refresh) {
		if (!isNetworkConnected()) {
			Toast.makeText(activity, R.string.com_internet_fail, Toast.LENGTH_SHORT).show();
		} else {
			// A rapid repeat tap is dropped silently, and a call while a request is open only
			// logs, so at most one order request runs at a time.
			if (CommonUtils.isFastDoubleClick()) {
				return;
			} else if (searching) {
				LogUtil.logd("OrderListFragment", "isSearching");
			} else {
				if (refresh) {
					// Clearing before the request lets handleMessage simply append; without it a
					// refresh would show the old rows followed by page 1 again.
					jsonList.clear();
					pageNumber = 1;
				}
				if (loadingView != null) {
					if (showLoading()) {
						loadingView.setVisibility(View.VISIBLE);
					}
				}
				String startDate = beginDateView.getText().toString().trim();
				String endDate = endDateView.getText().toString().trim();
				// Set before the thread starts so a second call cannot slip in; handleMessage
				// resets it.
				searching = true;
				orderSyncThread = new StringSyncThread(handler, buildOrderUrl(startDate, endDate, pageNumber), searchWhat);
				orderSyncThread.execute();
			}
		}
	}

	/**
	 * Stores the state and updates the footer, whose layout root is cast to TextView for its text.
	 * A value outside the five constants leaves visibility unchanged and sets empty text.
	 */
	public void setGetMoreStatus(int getMoreStatus) {
		this.getMoreStatus = getMoreStatus;
		String footTxt = "";
		switch (getMoreStatus) {
		case hiddenStatus:
			footerView.setVisibility(View.GONE);
			break;
		case loadingStatus:
			hasMore = false;
			footerView.setVisibility(View.VISIBLE);
			footTxt = resources.getString(R.string.comm_foot_loading);
			break;
		case idleStatus:
			hasMore = true;
			footerView.setVisibility(View.VISIBLE);
			footTxt = resources.getString(R.string.comm_foot_idle);
			break;
		case noMoreStatus:
			hasMore = true;
			footerView.setVisibility(View.VISIBLE);
			footTxt = resources.getString(R.string.comm_foot_no_more);
			break;
		case failedStatus:
			hasMore = true;
			footerView.setVisibility(View.VISIBLE);
			footTxt = resources.getString(R.string.comm_foot_failed);
			break;
		}
		((TextView) footerView).setText(footTxt);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		// msg.obj is cast to String without a check, so every message arriving here must carry the
		// response text.
		String result = (String) msg.obj;
		LogUtil.logd("handleMessage", result);
		boolean isError = false;
		JSONObject json = JsonUtil.getJSONObject(result);
		String message = JsonUtil.getString(json, "message");
		String code = JsonUtil.getString(json, "code");
		// On success each element of datas is appended to jsonList; a missing or empty array adds
		// nothing.
		if (ResultUtil.isSuccess(json)) {
			JSONArray jsonArray = JsonUtil.getJSONArray(json, "datas");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
				}
			}
			// A reply with fewer than 10 rows, or none at all, is treated as the last page and the
			// footer shows its no-more text. For example, 7 rows give noMoreStatus and 10 rows
			// give loadingStatus.
			if (jsonArray == null || jsonArray.length() < 10) {
				setGetMoreStatus(noMoreStatus);
			} else {
				setGetMoreStatus(loadingStatus);
			}
			listView.setVisibility(View.VISIBLE);
			listAdapter.notifyDataSetChanged();
		} else {
			// For this one failure code the user is logged out and a broadcast carrying
			// RELOAD_SHELF_FROM_DB is sent. The server message is then shown, the list and footer
			// are hidden, and the host activity is replaced by the login screen.
			if ("ac-62".equals(code)) {
				ReaderApplication.getInstance().logout();
				Intent intent = new Intent("xiandu_local_notify");
				intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
				activity.sendBroadcast(intent);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				listView.setVisibility(View.GONE);
				setGetMoreStatus(hiddenStatus);
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
				getActivity().finish();
			}
			// Any failure, including the code above, marks the reply as an error so that errorView
			// is shown.
			isError = true;
		}
		if (errorView != null) {
			errorView.setVisibility(isError ? View.VISIBLE : View.INVISIBLE);
		}
		// Cleared last, on success and failure alike, so the next search can run.
		searching = false;
		return true;
	}

    /**
     * Renders one order row for each JSONObject in jsonList, reusing row views through ViewCache.
     */
    public static class BalanceOrderAdapter extends BaseHomeAdapter
    {

        final OrderListFragment fragment;

        public BalanceOrderAdapter(OrderListFragment orderListFragment, Context context, int i, List list)
        {
            super(context, i, 0, list);
            fragment = orderListFragment;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            JSONObject jsonobject = getItem(i);
            BalanceOrderAdapter.ViewCache viewcache;
            if (view == null)
            {
                // Uses the fragment's inflater, which is assigned in onCreateView, so rows can
                // only be built after the fragment's view exists.
                view = fragment.layoutInflater.inflate(resourceItem, null);
                viewcache = new BalanceOrderAdapter.ViewCache(this);
                viewcache.orderNoView = (TextView)view.findViewById(0x7f0c00fd);
                viewcache.createTimeView = (TextView)view.findViewById(0x7f0c0102);
                viewcache.channelView = (TextView)view.findViewById(0x7f0c0103);
                viewcache.moneyView = (TextView)view.findViewById(0x7f0c0100);
                viewcache.statusView = (TextView)view.findViewById(0x7f0c0104);
                viewcache.biView = (TextView)view.findViewById(0x7f0c00fe);
                // The cache is stored as the view's tag so a recycled view skips the findViewById
                // lookups.
                view.setTag(viewcache);
            } else
            {
                viewcache = (BalanceOrderAdapter.ViewCache)view.getTag();
            }
            // type selects the status text, the status color k and the color l used for the bi
            // line. Type 0 and type 4 each have their own set, and every other value falls to the
            // last branch.
            int j = JsonUtil.getInt(jsonobject, "type");
            String s;
            int k;
            int l;
            if (j == 0)
            {
                s = "\u8BA2\u5355\u53D6\u6D88";
                k = 0x7f0b0080;
                l = 0x7f0b0080;
            } else
            if (j == 4)
            {
                s = "\u652F\u4ED8\u5931\u8D25";
                k = 0x7f0b0083;
                l = 0x7f0b0080;
            } else
            {
                s = "\u5145\u503C\u6210\u529F";
                k = 0x7f0b0081;
                l = 0x7f0b0082;
            }
            viewcache.orderNoView.setText(String.format("\u8BA2\u5355\u53F7\uFF1A %d", new Object[] {
                JsonUtil.getInt(jsonobject, "id")
            }));
            viewcache.createTimeView.setText(String.format("%s", new Object[] {
                JsonUtil.getString(jsonobject, "createTime")
            }));
            viewcache.channelView.setText(String.format("\u6E20\u9053\uFF1A %s", new Object[] {
                JsonUtil.getString(jsonobject, "operatorName")
            }));
            // money is shown with two decimals and a leading plus; 12.5, for example, becomes
            // +12.50.
            viewcache.moneyView.setText(String.format("+%.2f", new Object[] {
                Double.valueOf(JsonUtil.getDouble(jsonobject, "money"))
            }));
            viewcache.statusView.setText(String.format("%s", new Object[] {
                s
            }));
            viewcache.statusView.setTextColor(fragment.getResources().getColor(k));
            viewcache.biView.setText(String.format("+%d \u5CA9\u5E01", new Object[] {
                JsonUtil.getInt(jsonobject, "realBi")
            }));
            viewcache.biView.setTextColor(fragment.getResources().getColor(l));
            return view;
        }

        /**
         * Holds the six row TextViews, which are looked up once for each inflated row.
         */
        public static final class ViewCache
        {
            final BalanceOrderAdapter adapter;
            TextView biView;
            TextView channelView;
            TextView createTimeView;
            TextView moneyView;
            TextView orderNoView;
            TextView statusView;

            public ViewCache(BalanceOrderAdapter balanceorderadapter)
            {
                adapter = balanceorderadapter;
            }
        }
    }
}
