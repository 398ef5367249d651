/*
 * Shows the user's consumption records for a date range as a list of per-type totals. onAttach
 * keeps the host activity. onCreate needs that activity to build the adapter, and initViews needs
 * it to find the search button and date views in the activity's layout; onCreateView then fills in
 * the dates, binds the listeners and starts the first search. search sends a history request
 * through StringSyncThread, and handleMessage turns each key of the reply's data object into a
 * {type, count} row in jsonList, sorts the rows and refreshes the adapter. The searching flag
 * covers one request and its reply, and beginDate and endDate keep the range of the last
 * successful reply for the listener classes.
 */
package com.zaltetec.reader.business.money;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumConsumeType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.CommonUtils;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DealCheckBeginDateListener;
import unnamed.DealCheckEndDateListener;
import unnamed.DealCheckItemClickListener;
import unnamed.DealCheckSearchListener;
import unnamed.DealCheckTypeComparator;

/**
 * 消费记录
 */
public class DealCheckFragment extends BaseNetListFragment {
	
	private Button searchButton;
	
	private TextView beginDateView;
	private TextView endDateView;
	
	private StringSyncThread syncThread;
	
	private CalendarPopupWindow calendarWindow;
	
	/**
	 * Request type handed to StringSyncThread with each history request; handleMessage never
	 * checks msg.what, so it treats every message it processes as a history reply.
	 */
	private final int requestType = 100;
	
	/**
	 * Kept from onCreateView for the adapter's getView, which inflates rows with it, so rows can
	 * only be built once onCreateView has run.
	 */
	LayoutInflater inflater;
	
	private Activity activity;
	
	/**
	 * Range of the last successful reply, read from the date views when that reply arrived; both
	 * stay null until then.
	 */
	private String beginDate;
	private String endDate;
	
	// Accessors used by the listener classes
	public static Activity getHostActivity(DealCheckFragment fragment) {
		return fragment.activity;
	}
	
	public static TextView getBeginDateView(DealCheckFragment fragment) {
		return fragment.beginDateView;
	}
	
	/**
	 * Goes through obtainCalendarWindow, so the popup is built on first use and this never returns
	 * null.
	 */
	public static CalendarPopupWindow getCalendarWindow(DealCheckFragment fragment) {
		return fragment.obtainCalendarWindow();
	}
	
	public static String getBeginDate(DealCheckFragment fragment) {
		return fragment.beginDate;
	}
	
	public static TextView getEndDateView(DealCheckFragment fragment) {
		return fragment.endDateView;
	}
	
	public static String getEndDate(DealCheckFragment fragment) {
		return fragment.endDate;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onCreate and initViews, which both run after onAttach and use it.
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// jsonList is the same list that handleMessage fills, so notifyDataSetChanged shows new
		// rows without building another adapter.
		listAdapter = new BalanceOrderAdapter(this.activity, R.layout.list_item_dealcheck, jsonList);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a history request still in flight when the fragment is destroyed.
		cancelThread(syncThread);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setListViewStyle(STYLE_LIGHT_BROWN);
	} 

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		// initViews must run before bindListeners, which sets listeners on the views it looks up,
		// and both must run before search, which reads the date views.
		initViews();
		bindListeners();
		v.setBackgroundResource(R.color.common_bg_1);
		search(false);
		
		return v;
	}
	
	private void initViews() {
		
		listView.setFooterDividersEnabled(true);
		
		// Looked up on the host activity rather than on the fragment's own view, so these views
		// belong to the activity's layout.
		searchButton = (Button) activity.findViewById(R.id.btn_search);
		beginDateView = (TextView) activity.findViewById(R.id.tv_begin_date);
		endDateView = (TextView) activity.findViewById(R.id.tv_end_date);
		listView.setAdapter(listAdapter);
		
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1: a MONTH value of 2 gives "03", and the range
		// starts on day 01 of the current month.
		String beginTxt = String.format("%d-%02d-01", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1));
		// Ends today, with month and day padded to two digits, so day 5 appears as "05".
		String endTxt = String.format("%d-%02d-%02d",
				calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.MONTH)+1),
				calendar.get(Calendar.DAY_OF_MONTH));
		
		beginDateView.setText(beginTxt);
		endDateView.setText(endTxt);
	}
	
	private void bindListeners() {
		searchButton.setOnClickListener(new DealCheckSearchListener(this));
		beginDateView.setOnClickListener(new DealCheckBeginDateListener(this));		
		endDateView.setOnClickListener(new DealCheckEndDateListener(this));
		listView.setOnItemClickListener(new DealCheckItemClickListener(this));
	}
	
	private CalendarPopupWindow obtainCalendarWindow() {
		// Created once, on the first request, and reused by every later call.
		if (calendarWindow == null) {
			calendarWindow = new CalendarPopupWindow(activity);
		}
		return calendarWindow;
	}

	public void alert(String str) {
		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public String getRelUrl() {
		// Returns null because search builds its own URL from the chosen dates.
		return null;
	}
	
	private String buildHistoryUrl(String beginDate, String endDate) {
		String relUrl;
		// Both dates go into the query as read from the views, in the yyyy-MM-dd form that
		// initViews writes.
		relUrl = String.format("/accounts/pay/history?begindate=%s&enddate=%s", beginDate, endDate);
		return relUrl;
	}

	/**
	 * True from the start of a request until handleMessage has processed its reply.
	 */
	private boolean searching = false;
	
	public void search(boolean clear) {
		// Drops a rapid second click of the search button (clear) or a call while an earlier search
		// has not been answered. The first search, made when the view is created, is no click: on
		// the balance statement it comes right after the orders page's own.
		if((clear && CommonUtils.isFastDoubleClick()) || searching){
			return;
		}
		searching = true;
		
		if(loadingView != null && showLoading()){
			loadingView.setVisibility(View.VISIBLE);
		}
		
		String begainDate = beginDateView.getText().toString().trim();
		String endDate = endDateView.getText().toString().trim();
		
		// Without clear, the reply's rows are appended to whatever jsonList already holds.
		if (clear) {
			jsonList.clear();
			listAdapter.notifyDataSetChanged();
		}
		
		syncThread = new StringSyncThread(handler,
				buildHistoryUrl(begainDate, endDate),
				requestType);
		// Passes no method type, whereas MoneyActivity passes EnumMethodType.POST.
		syncThread.execute(new EnumMethodType[0]);

	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// A reply that arrives after onDestory is set is ignored, and no view is touched.
		if (onDestory) {
			return false;
		}
		if(loadingView != null){
			loadingView.setVisibility(View.INVISIBLE);
		}
		listView.setVisibility(View.VISIBLE);
		
		String str = (String) msg.obj;
		LogUtil.logd("handleMessage", str);
		JSONObject baseJsonObject = JsonUtil.getJSONObject(str);
		
		if(ResultUtil.isSuccess(baseJsonObject)){
			// The range is read from the views when the reply arrives, and only on success, so a
			// failed search keeps the previous range.
			beginDate = beginDateView.getText().toString().trim();
			endDate = endDateView.getText().toString().trim();
			
			JSONObject dataObj = JsonUtil.getJSONObject(baseJsonObject, "data");
			
			try {
				if (dataObj != null) {
					// Each key becomes one row: a data object {"a": 5, "b": -3} yields rows {type:
					// a, count: 5} and {type: b, count: -3}, appended in the iterator's order
					// before sorting.
					Iterator<String> it = dataObj.keys();
					while (it.hasNext()) {
						String key = it.next();
						JSONObject tempObj = new JSONObject();
						
						LogUtil.logd("tempObj.key", key);
						tempObj.put("type", key);
						tempObj.put("count", dataObj.get(key));
						jsonList.add(tempObj);
					}
				}
				// Sorting also runs when data is missing; the comparator receives this fragment.
				DealCheckTypeComparator dealCheckTypeComparator = new DealCheckTypeComparator(this);
				Collections.sort(jsonList, dealCheckTypeComparator);
			} catch (JSONException e) {
				// A JSON error stops adding rows; rows already added stay, and the sort is
				// skipped.
				e.printStackTrace();
			}
		}

		// Runs whether or not the reply succeeded, so a failed search also refreshes the list and
		// releases searching.
		listAdapter.notifyDataSetChanged();
		searching = false;
		return true;
	}
	
	/**
	 * Renders one row per {type, count} object, showing the type's description and a signed,
	 * coloured count.
	 */
	public class BalanceOrderAdapter extends BaseHomeAdapter {

		public BalanceOrderAdapter(Context context, int resource, List mListData) {
			super(context, resource, 0,  mListData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject tempObject = getItem(position);
			ViewCache viewCache = null;
			if (convertView == null) {
				// Inflated without a parent; the ViewCache stored in the tag spares the two
				// findViewById calls when the row is recycled.
				convertView = inflater.inflate(this.resourceItem, null);
				viewCache = new ViewCache();
	        	viewCache.descView = (TextView) convertView.findViewById(R.id.text_des);
	        	viewCache.countView = (TextView) convertView.findViewById(R.id.text_count);
	        	convertView.setTag(viewCache);
	        } else {
	        	viewCache  = (ViewCache) convertView.getTag();
	        }

			try {
				// An unknown type code gives null, which is handled below.
				EnumConsumeType enumType = EnumConsumeType.getEnumConsumeType(tempObject.getString("type"));
				String elem = "";
				int color = 0;
				int count = JsonUtil.getInt(tempObject, "count");
				// Positive counts get a plus sign and green, so 5 shows "+5"; negative counts keep
				// their own minus sign in red, so -3 shows "-3"; zero shows an empty string in
				// black.
				if (count > 0) {
					elem = String.format("+%d", count);
					color = R.color.green;
				} else if(count < 0){
					elem = String.format("%d", count);
					color = R.color.red;
				} else {
					color = R.color.black;
				}
				
				// An unknown type clears descView, so a recycled row does not keep its previous
				// description.
				if (enumType != null) {
					String desc = enumType.getDesc();
					viewCache.descView.setText(String.format("%s", desc));
				} else {
					viewCache.descView.setText("");
				}
				
				viewCache.countView.setText(elem);
				viewCache.countView.setTextColor(getResources().getColor(color));
				
			} catch (JSONException e) {
				// If the row has no type string, getString throws, and a recycled row keeps the
				// text it showed before.
				e.printStackTrace();
			}
			return convertView;
		}
		
		public final class ViewCache {
			TextView descView;
			TextView countView;
		}
	}
	
}
