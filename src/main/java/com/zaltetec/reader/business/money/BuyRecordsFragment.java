/*
 * Shows the user's purchase records as a pull-to-refresh list loaded page by page. Each request
 * posts to a relative URL with pageNo and a page size of 20, and the reply is told apart by its
 * message code: -9998 first load, -9999 reload from page 1, -9997 next page, with -10000 sent
 * alongside to show the loading view. handleMessage passes replies to refreshListView, which
 * parses the page, replaces or extends the kept records and builds a new adapter from a copy of
 * them. After next-page replies, pageNo and hasMore are corrected so a failed page can be retried
 * and an empty page stops further loads.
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
import com.zaltetec.reader.dic.EnumPayType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BuyRecord;
import unnamed.BuyRecordsAdapter;
import unnamed.BuyRecordsRefreshListener;

public class BuyRecordsFragment extends BaseNetListFragment {
	
	private PullToRefreshListView pullToRefreshListView;
	
	private ListView listView;
	private BuyRecordsAdapter adapter;
    /**
     * One-based page of the latest request; loadDataMoreFromNet raises it before the request, and
     * handleMessage lowers it again on a failed or empty page.
     */
    private int pageNo = 1;
    private static int PAGE_SIZE = 20;
    private boolean hasMore = true;
    /**
     * Size of the last successfully parsed page only, not of the whole list.
     */
    private int count;
    /**
     * Records of every page loaded since the last first load or reload.
     */
    private List<BuyRecord> records = new ArrayList<BuyRecord>();

    @Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		
 	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bookstore_fragment, null, false);	
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.booslistview);
		// BOTH enables pulling down and pulling up; the refresh listener is given this fragment.
		pullToRefreshListView.setMode(Mode.BOTH);
		
		ErrorView error = (ErrorView) inflater.inflate(R.layout.error_view,null);
		error.setListener(this);
		
		View empty = inflater.inflate(R.layout.empty_view, null);
		this.emptyView = empty;
		
		listView = pullToRefreshListView.getRefreshableView();

		 pullToRefreshListView.setOnRefreshListener(new BuyRecordsRefreshListener(this));
		
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Example: with pageNo 3 this returns "/2/accounts/pay/detail?pageNo=3&pageSize=20".
	 */
	@Override
	public String getRelUrl() {
		String url = "/2/accounts/pay/detail" + "?pageNo=" + pageNo +"&pageSize="+PAGE_SIZE;
		return url;
	}

	@Override
	public void loadDataFromNet() {
		
		if(onDestory){
			return ;
		}
		String relUrl = this.getRelUrl();
		if(StringUtil.strNotNull(relUrl)){
			// Posted under -9998 with the cache setting; -10000 then shows the loading view while
			// the request runs.
			syncThread = new StringSyncThread(this.handler, relUrl, -9998,isUseCache());
			syncThread.execute(EnumMethodType.POST);	
			this.handler.sendEmptyMessage(-10000);
		}
		
	}

	@Override
	public void reloadDataFromNet() {
		
		if(onDestory){
			return ;
		}
		// Paging is reset before the URL is built, so the reload asks for page 1 and later
		// next-page loads are allowed again.
		pageNo = 1;
		hasMore = true;
		String relUrl = this.getRelUrl();
		
		if(StringUtil.strNotNull(relUrl)){
			syncThread = new StringSyncThread(this.handler, relUrl, -9999,isUseCache());
			syncThread.execute(EnumMethodType.POST);	
			this.handler.sendEmptyMessage(-10000);
		}
		
	}

	/**
	 * Does nothing once hasMore is false, and requests without the cache flag. Example: after page
	 * 2 has loaded, pageNo becomes 3 for the request and falls back to 2 if that page fails or is
	 * empty.
	 */
	public void loadDataMoreFromNet() {
		if(onDestory || !hasMore){
			return;
		}
		pageNo++;
		String relUrl = this.getRelUrl();
		if(StringUtil.strNotNull(relUrl)){
			syncThread = new StringSyncThread(this.handler, relUrl,-9997);
			syncThread.execute(EnumMethodType.POST);
			this.handler.sendEmptyMessage(-10000);
		}
		
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		
		// Returns before touching any views once the fragment is being destroyed.
		if(onDestory) return true;
		String content = (String)msg.obj;
		
		switch (msg.what) {
		case -10000:
			if(loadingView != null){
				loadingView.setVisibility(View.VISIBLE);
			}
			break;
		case -9998:
			refreshListView(msg);
			listView.setAdapter(adapter);
			break;
		case -9999:
			refreshListView(msg);
			listView.setAdapter(adapter);
			break;
		// A failed page lowers pageNo but keeps hasMore, so the same page is fetched on the next
		// pull; a successful empty page also ends paging.
		case -9997:
			boolean loaded = refreshListView(msg);
			if(!loaded || count == 0){
				pageNo--;
			}
			if(loaded && count == 0){
				hasMore = false;
			}
			// The adapter holds the records of all pages loaded so far. A next-page result
			// replaces it only when count is non-zero, so an empty page keeps the current list.
			if(count != 0){
				listView.setAdapter(adapter);
			}
			break;			
		}
		JSONObject object = JsonUtil.getJSONObject(content);
		
		return true;
	}
	
	
	/**
	 * Hides the loading view and refreshes records and count only on a success result. On failure,
	 * records, adapter and count keep their earlier values and the error view is shown.
	 */
	@Override
	public boolean refreshListView(Message msg) {
		if(loadingView != null){
			loadingView.setVisibility(View.INVISIBLE);
		}
		boolean isSuccess = false;
		JSONObject object = JsonUtil.getJSONObject((String)msg.obj);
		if(ResultUtil.isSuccess(object)){
			isSuccess = true;
			JSONArray array = JsonUtil.getJSONArray(object, "data");
			
			if(array != null && array.length() > 0){ 
				for(int i = 0; i < array.length() ; i++){
					JSONObject subObject = JsonUtil.getJSONObject(array, i);
					jsonList.add(subObject);
				}
			}
			listView.setVisibility(View.VISIBLE);
			List<BuyRecord> page = parseRecords(object);
			// First loads and reloads start from an empty list; only next-page replies append to
			// it.
			if(msg.what != -9997){
				records.clear();
			}
			records.addAll(page);
			adapter = new BuyRecordsAdapter(this,getActivity());
			// The adapter gets a copy, so later changes to records do not reach a list already on
			// screen.
			adapter.setRecords(new ArrayList<BuyRecord>(records));
			count = page.size();
		}
		if(errorView != null){
			errorView.setVisibility(isSuccess ? View.INVISIBLE : View.VISIBLE);
		}
		return isSuccess;
	}
	
	/**
	 * Reads the entries from data.data, mapping money to amount, content to subject, and type to
	 * both status and payType. An entry that raises JSONException is logged and skipped, and a
	 * missing array gives an empty list.
	 */
	private List<BuyRecord> parseRecords(JSONObject object){
		JSONObject data = JsonUtil.getJSONObject(object, "data");
		JSONArray array = JsonUtil.getJSONArray(data, "data");
		List<BuyRecord> list = new ArrayList<BuyRecord>();
		if(array != null){
			for(int i = 0 ; i < array.length() ; i++){
				try {
					JSONObject subObject = (JSONObject)array.get(i);
					BuyRecord record = new BuyRecord(this);
					record.amount = JsonUtil.getString(subObject, "money");
					record.date = JsonUtil.getDate(subObject, "date");
					record.subject = JsonUtil.getString(subObject, "content");
					record.status = JsonUtil.getInt(subObject, "type");
					record.payType = EnumPayType.getEnum(record.status);
					list.add(record);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Static accessors that expose the list views to code outside the fragment.
	 */
	public static ListView getListView(BuyRecordsFragment fragment) {
		return fragment.listView;
	}

	public static PullToRefreshListView getPullToRefreshListView(BuyRecordsFragment fragment) {
		return fragment.pullToRefreshListView;
	}
    	
}
