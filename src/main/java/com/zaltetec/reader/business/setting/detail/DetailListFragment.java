/*
 * Shows a paged, date-filtered list of account history entries for the consume type named by the
 * host intent's "type" extra. search starts a StringSyncThread for a path built from the shown
 * dates and the page number. handleMessage then appends the response's "datas" entries to jsonList
 * and sets the footer status, and BalanceOrderAdapter draws each entry. Listener objects for
 * scrolling, the footer, the search button and both date fields call back into search,
 * getMoreOrder and the static accessors. The search button and date fields are looked up in the
 * host activity's layout, not in the fragment's view.
 */
package com.zaltetec.reader.business.setting.detail;

import android.app.Activity;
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
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumConsumeType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.CommonUtils;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.CalendarPopupWindow;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DelayedSearchTask;
import unnamed.EndDateClickListener;
import unnamed.ListScrollListener;
import unnamed.MoreOrderClickListener;
import unnamed.SearchClickListener;
import unnamed.StartDateClickListener;
import android.content.Context;
import android.text.Html;
import com.zaltetec.reader.business.BaseHomeAdapter;
import java.util.List;

public class DetailListFragment extends BaseNetListFragment {
    public static final int DETAIL_TYPE_TOPUP = 1;
    public static final int DETAIL_TYPE_CHAPTER = 2;
    
	private Activity activity;
	private Resources resources;
	LayoutInflater layoutInflater;
	
	private View footerView;
	private Button searchButton;
	private TextView beginDateView;
	private TextView endDateView;
	private String beginDate;
	private String endDate;
	
	private CalendarPopupWindow calendarWindow;
	
	/**
	 * These status codes are passed to setGetMoreStatus, and moreStatus keeps the last one
	 * applied. It starts at 1, which is loadMoreStatus.
	 */
	private final int hiddenStatus = -1;
	private final int idleStatus = 0;
	private final int loadMoreStatus = 1;
	private final int noMoreStatus = 2;
	private final int failedStatus = 3;

	private final int syncRequestCode = 100;
	/**
	 * A response with fewer entries than this marks the last page. For example, 7 entries set
	 * noMoreStatus, while exactly 10 set loadMoreStatus.
	 */
	private final int pageSize = 10;
	private int moreStatus = 1;
	private int page = 1;
	private boolean hasMore = true;
	/**
	 * This flag blocks overlapping requests. search sets it, and only handleMessage clears it,
	 * after a response arrives.
	 */
	private boolean loading = false;
	EnumConsumeType consumeType;
	private StringSyncThread syncThread;
	
    public static final int REQUEST_CODE = 100;

	/**
	 * Relies on activity being set already, because onAttach runs before onCreate. If the "type"
	 * extra yields no consumeType, the title is left unchanged and search later does nothing.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new DetailListFragment.BalanceOrderAdapter(this, activity, R.layout.activity_balance_order_list_item, jsonList);
        beginDate = activity.getIntent().getStringExtra("beginDate");
        endDate = activity.getIntent().getStringExtra("endDate");
        consumeType = EnumConsumeType.getEnumConsumeType(activity.getIntent().getStringExtra("type"));
        if(consumeType != null)
        	activity.setTitle(consumeType.getDesc());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelThread(syncThread);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    	setListViewStyle(STYLE_LIGHT_BROWN);
	}

	/**
	 * Runs each time the view is created. search(true) resets the list to page 1 each time, and
	 * listView must already exist from the superclass call before initViews runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
        resources = getResources();
		layoutInflater = inflater;
        initViews();
        bindListeners();
		search(true);
		return view;
	}
	
	private void initViews(){
		listView.setFooterDividersEnabled(true);
		footerView = layoutInflater.inflate(R.layout.footer_more_order, null);
		searchButton = (Button)activity.findViewById(R.id.search);
		beginDateView = (TextView)activity.findViewById(R.id.from_date);
		endDateView = (TextView)activity.findViewById(R.id.to_date);
		// The footer is added before setAdapter, which older ListView versions require. Footer
		// views added after the adapter are rejected there.
		listView.addFooterView(footerView);
		listView.setAdapter(listAdapter);
		String from, to;
		// Without dates from the intent, default to the current month up to today
		if(StringUtil.strIsNull(beginDate) || StringUtil.strIsNull(endDate)){
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence the +1. For example, month index 2 on day 7
			// gives "-03-01" to "-03-07" after the year.
			from = String.format("%d-%02d-01", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1));
			to = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DATE));
		}
		else{
			from = beginDate;
			to = endDate;
		}
		beginDateView.setText(from);
		endDateView.setText(to);
	}
	
	/**
	 * The popup is created lazily on first use, and the same window is reused afterwards.
	 */
	private CalendarPopupWindow getCalendarPopupWindow(){
		if(calendarWindow == null)
			calendarWindow = new CalendarPopupWindow(activity);
		return calendarWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	private void bindListeners(){
		listView.setOnScrollListener(new ListScrollListener(this));
		footerView.setOnClickListener(new MoreOrderClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		beginDateView.setOnClickListener(new StartDateClickListener(this));
		endDateView.setOnClickListener(new EndDateClickListener(this));
	}

	public void alert(String msg){
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Moves to the next page number right away, then posts a DelayedSearchTask on handler to run
	 * after 500 ms.
	 */
	public void getMoreOrder(){
		hasMore = true;
		page++;
		handler.postDelayed(new DelayedSearchTask(this), 500);
	}

	@Override
	public String getRelUrl() {
		return null;
	}
	
	/**
	 * The dates come from the text views, not the intent fields, so a date picked on screen takes
	 * effect. For example, type value 1 on page 2 yields
	 * "/accounts/pay/history/detail/1?begindate=<from>&enddate=<to>&page=2". consumeType must be
	 * non-null, which search checks before calling this.
	 */
	private String buildQueryUrl(){
      String endDate = endDateView.getText().toString().trim();
      String beginDate = beginDateView.getText().toString().trim();
      return String.format("/accounts/pay/history/detail/%d?begindate=%s&enddate=%s&page=%d", consumeType.getValue(), beginDate, endDate, page);
	}
	
	/**
	 * A request is dropped silently on a fast double click or while one is loading; when offline a
	 * toast is shown instead. Because of this, page may have been advanced by getMoreOrder without
	 * a fetch taking place. With isInit, page returns to 1 and the list is cleared, so the
	 * response replaces the old rows rather than adding to them.
	 */
	public void search(boolean isInit){
		if(consumeType != null){
			if(!isNetworkConnected()){
		        Toast.makeText(activity, R.string.net_not_connected, Toast.LENGTH_SHORT).show();
		    }
		    else if (CommonUtils.isFastDoubleClick() || loading) {
		    }
		    else{
		    	loading = true;
				if(loadingView != null && showLoading()){
					loadingView.setVisibility(View.VISIBLE);
				}
		    	if(isInit){
		    		page = 1;
		    		jsonList.clear();
		    	}
		    	syncThread = new StringSyncThread(handler, buildQueryUrl(), syncRequestCode);
		    	syncThread.execute(new EnumMethodType[0]);
		    }
		}
	}

	
	/**
	 * hiddenStatus hides the footer and then falls into the loadMoreStatus branch, so it also
	 * shows the loading text. hasMore ends false only for those two statuses and true for the
	 * rest. An unknown status clears the text. The cast at the end requires the footer layout's
	 * root to be a TextView.
	 */
	public void setGetMoreStatus(int status){
		moreStatus = status;
		String value = "";
		switch(status){
		case hiddenStatus:
			footerView.setVisibility(View.GONE);
			// falls through
		case loadMoreStatus:
			hasMore = false;
			value = resources.getString(R.string.comm_foot_loading);
			break;
		case idleStatus:
			hasMore = true;
			value = resources.getString(R.string.comm_foot_idle);
			break;
		case noMoreStatus:
			hasMore = true;
			value = resources.getString(R.string.comm_foot_no_more);
			break;
		case failedStatus:
			hasMore = true;
			value = resources.getString(R.string.comm_foot_failed);
			break;
		}
		((TextView)footerView).setText(value);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Responses that arrive after the fragment is destroyed are ignored and leave loading
		// unchanged.
		if (onDestory)
			return false;

		if(loadingView != null)
			loadingView.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.VISIBLE);
		String jsonStr = (String)msg.obj;
		LogUtil.logd("handleMessage", jsonStr);
		
		JSONObject jsonObject = JsonUtil.getJSONObject(jsonStr);
		// On a response that is not a success, no rows are added and the footer keeps its status.
		// The list is still refreshed and loading is still cleared below, so a later search can
		// run.
		if(ResultUtil.isSuccess(jsonObject)){
			JSONArray array = JsonUtil.getJSONArray(jsonObject, "datas");
			if(array != null && array.length() > 0){
				for(int index = 0; index < array.length(); index++){
					JSONObject obj = JsonUtil.getJSONObject(array, index);
					jsonList.add(obj);
				}
			}
			// A missing "datas" array counts the same as a short page and sets noMoreStatus.
			if(array == null || array.length() < pageSize){
				setGetMoreStatus(noMoreStatus);
			}
			else{
				setGetMoreStatus(loadMoreStatus);
			}

		}
		listAdapter.notifyDataSetChanged();
		loading = false;
		return true;
	}
	
	/**
	 * These static accessors expose private state to the listener objects and to
	 * DelayedSearchTask, which cannot reach the private fields directly.
	 */
	public static int getMoreStatus(DetailListFragment fragment) {
		return fragment.moreStatus;
	}

	public static Activity getHostActivity(DetailListFragment fragment) {
		return fragment.activity;
	}
	
	public static Resources getHostResources(DetailListFragment fragment) {
		return fragment.resources;
	}
	
	public static TextView getBeginDateView(DetailListFragment fragment) {
		return fragment.beginDateView;
	}
	
	public static CalendarPopupWindow getCalendarWindow(DetailListFragment fragment) {
		return fragment.getCalendarPopupWindow();
	}
	
	public static boolean hasMore(DetailListFragment fragment) {
		return fragment.hasMore;
	}
	
	public static TextView getEndDateView(DetailListFragment fragment) {
		return fragment.endDateView;
	}

    /**
     * Draws one history entry per row from the fragment's jsonList. It reads the fragment's
     * consumeType and inflater directly.
     */
    public static class BalanceOrderAdapter extends BaseHomeAdapter {
    	final DetailListFragment fragment;

        public BalanceOrderAdapter(DetailListFragment fragment, Context context,
    			int viewId, List<JSONObject> items) {
    		super(context, viewId, 0, items);
    		this.fragment = fragment;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		int listItemLayout = R.layout.activity_balance_order_list_item;
    		JSONObject jsonObj = getItem(position);
    		BalanceOrderAdapter.ViewCache cache = null;
    		// The layout is picked only when a new row is inflated. Because consumeType does not
    		// change for the fragment, recycled rows always have the matching layout.
    		if (convertView == null) {
    			// Income-type entries share an alternative item layout
    			switch(fragment.consumeType){
    				case TOPUP:
    				case TAKEPRIZE:
    				case REFUND:
    				case TRANSFER:
    				case TAKEHONGBAO:
    				case HONGBAOREFUND:
    				case REWARDREFUND:
    				case LOTTERYAWARDS:
    					listItemLayout = R.layout.activity_balance_order_dice_list_item;
    					break;
    				default:
    					break;
    			}
    			convertView = fragment.layoutInflater.inflate(listItemLayout, null);

    			// The ViewCache is stored as the row's tag, so recycled rows skip the findViewById
    			// lookups.
    			cache = new BalanceOrderAdapter.ViewCache(this);
    			cache.dateView = (TextView) convertView.findViewById(R.id.date);
    			cache.contentView = (TextView) convertView.findViewById(R.id.content);
    			cache.amountView = (TextView) convertView.findViewById(R.id.amount);
    			cache.remarkView = (TextView) convertView.findViewById(R.id.remark);

    			convertView.setTag(cache);
    		} else {
    			cache = (BalanceOrderAdapter.ViewCache) convertView.getTag();
    		}
    		cache.dateView.setText(String.format("%s", JsonUtil.getString(jsonObj, "createTime")));
    		// Formatting with %s turns the Spanned result of Html.fromHtml into a plain string.
    		// The HTML tags are stripped, and any styling is not kept.
    		cache.contentView.setText(String.format("%s", Html.fromHtml(JsonUtil.getString(jsonObj, "content"))));
    		String amountStr = "";
    		int amount = JsonUtil.getInt(jsonObj, "price");
    		int colorId = R.color.grey_ccc;
    		// A positive price of 5 shows "+5" in orange, a negative one shows "-5" in green (the
    		// sign comes from %d), and zero shows empty text in grey.
    		if(amount > 0){
    			amountStr = String.format("+%d", amount);
    			colorId = R.color.orange;
    		}
    		else if(amount < 0){
    			amountStr = String.format("%d", amount);
    			colorId = R.color.green;
    		}
    		cache.amountView.setTextColor(fragment.getResources().getColor(colorId));
    		cache.amountView.setText(amountStr);

    		String remark = JsonUtil.getString(jsonObj, "remark");
    		// A missing remark, or the literal text "null", is shown as "无".
    		if(StringUtil.strIsNull(remark) || remark.equals("null"))
    			remark = "无";
    		cache.remarkView.setText(String.format("备注: %s", remark));
    		return convertView;
    	}

        public static final class ViewCache {
        	TextView dateView;
        	TextView contentView;
        	TextView amountView;
        	TextView remarkView;
        	final BalanceOrderAdapter adapter;
        	public ViewCache(BalanceOrderAdapter adapter) {
        		this.adapter = adapter;
        	}
        }
    }
}
