/*
 * Paged book list that requests 20 entries per page and appends later pages when the user scrolls
 * to the footer or taps it. newInstance arguments set the mode. FROM_OTHER builds URLs from the
 * activity's "bookListUrl" extra plus "?pageSize=20&pageNo=". Every other source type uses baseUrl
 * plus "&pageSize=20&pageNo=". handleMessage takes every response: page 1 goes through the base
 * handling, and later pages are appended to jsonList. A full page of 20 keeps the footer, a
 * shorter one removes it. The loadingMore and loadFailed flags gate onScroll so a new page is not
 * requested while one is loading or after a failure.
 */
package com.zaltetec.reader.business.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListSortFragment extends BookListFragment implements View.OnClickListener,AbsListView.OnScrollListener{

	/*
	 * 数据从上一级页面的列表点击传递过来
	 * */
	public static final int FROM_LIBRARY = 1;
	/*
	 * 数据从顶部直接进来
	 * */
	public static final int FROM_OTHER = 2;
	
	/**
	 * Page number starting at 1. onScroll increments it before requesting, loadData resets it to
	 * 1, and handleMessage treats 1 as a fresh first page.
	 */
	private int pageNo = 1;
	private View loadMoreFooter;
	private TextView footerText;
	private boolean loadingMore;
	private boolean loadFailed;
	/**
	 * Set from the "argType" argument; stays 0 when no arguments were given.
	 */
	private int sourceType;
	private String baseUrl = "";
	private boolean fromLibrary = false;
	
	public static BookListSortFragment newInstance(int type,String url){
		BookListSortFragment fragment = new BookListSortFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("argType", type);
		bundle.putString("argURL", url);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to jsonList itself, so appending to jsonList and calling notifyDataSetChanged
		// shows new rows.
		listAdapter = new BookListAdapter(getActivity(), R.layout.item_subbook, jsonList);
		if(getArguments() != null){
			sourceType = getArguments().getInt("argType");
			// Bundle.getString returns the default for a missing or null value, so a null URL from
			// newInstance leaves baseUrl as the empty string.
			setUrl(getArguments().getString("argURL", baseUrl));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		listView.setOnScrollListener(this);
		loadMoreFooter = inflater.inflate(R.layout.listitem_footer, null);
		loadMoreFooter.setOnClickListener(this);
		// Passing false makes the footer unselectable, so taps reach its own click listener rather
		// than the list's item click handler.
		listView.addFooterView(loadMoreFooter,null,false);
		footerText = (TextView)loadMoreFooter.findViewById(R.id.footerText);
		footerText.setText(R.string.load_more);
		footerText.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void loadDataFromNet() {
		// FROM_OTHER uses the base loading path. Every other type restarts at page 1 from baseUrl
		// through loadData.
		if(sourceType== FROM_OTHER){
			super.loadDataFromNet();
		}else{
			loadData(getUrl());
		}
	}
	
	@Override
	public String getRelUrl() {
		String url = getActivity().getIntent().getStringExtra("bookListUrl");
		// For example, extra "/books" with pageNo 3 gives "/books?pageSize=20&pageNo=3".
		url += ("?pageSize=20&pageNo=" + pageNo);
		return url;
	}
	
	public String getRelUrl(String url) {
		// Appends with "&", so url must already carry a query. For example, "/lib?cat=5" with
		// pageNo 2 gives "/lib?cat=5&pageSize=20&pageNo=2".
		url += ("&pageSize=20&pageNo=" + pageNo);
		return url;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Cleared on every response, so a successful retry after a failure re-enables scroll
		// loading.
		loadFailed = false;
		if(pageNo == 1){
			super.handleMessage(msg);
			JSONObject resultJson = JsonUtil.getJSONObject((String)msg.obj);
			if(ResultUtil.isSuccess(resultJson)){
				// Exactly 20 entries means another page may exist. With fewer, the footer is
				// hidden and removed, so it can no longer trigger loads.
				if(JsonUtil.getJSONArray(resultJson, "data").length() == 20){
					loadMoreFooter.setVisibility(View.VISIBLE);
				}else{
					loadMoreFooter.setVisibility(View.GONE);
					listView.removeFooterView(loadMoreFooter);
				}
			}else{
				loadMoreFooter.setVisibility(View.INVISIBLE);
				loadFailed = true;
			}
		}else{
			JSONObject resultJson = JsonUtil.getJSONObject((String)msg.obj);
			if(ResultUtil.isSuccess(resultJson)){
				JSONArray array = JsonUtil.getJSONArray(resultJson, "data");
				if(array != null && array.length() > 0){
					for(int i = 0; i < array.length(); i++){
						JSONObject json = JsonUtil.getJSONObject(array, i);
						jsonList.add(json);
					}
				}
				// For example, 20 appended entries keep the footer for page pageNo+1, while 7
				// entries end paging.
				if(array != null && array.length() == 20){
					loadMoreFooter.setVisibility(View.VISIBLE);
				}else{
					loadMoreFooter.setVisibility(View.GONE);
					listView.removeFooterView(loadMoreFooter);
				}
				listAdapter.notifyDataSetChanged();
			}else{
				// pageNo keeps the failed page's number, so a tap on the footer re-requests that
				// same page.
				footerText.setText(R.string.load_more_failed);
				loadMoreFooter.setVisibility(View.VISIBLE);
				loadFailed = true;
			}
		}
		
		if(loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
		// Cleared after success or failure, so the next scroll to the end can request again.
		loadingMore = false;
		return true;
	}

	@Override
	public void onClick(View v) {
		// A tap does not change pageNo; it asks again for the current page using the mode's URL.
		if(!loadingMore){
			footerText.setText(R.string.load_more);
			if(sourceType == FROM_LIBRARY){
				requestPageFromUrl(getUrl());
			}else{
				requestPage();
			}
		}else{
			Toast.makeText(getActivity(), R.string.loading_ing, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads only when the last row, the footer, is in view, at least 20 rows exist, the footer
		// is visible, and no load is running or has just failed. For example, 20 rows plus the
		// footer give totalItemCount 21, reached when first + visible = 21.
		if((firstVisibleItem + visibleItemCount) == totalItemCount
		&& listAdapter.getCount() >= 20
		&& loadMoreFooter.getVisibility() == View.VISIBLE
		&& !loadingMore && !loadFailed){
			pageNo++;
			loadingMore = true;
			if(sourceType == FROM_LIBRARY){
				requestPageFromUrl(getUrl());
			}else{
				requestPage();
			}
		}
	}
	
	private void requestPage(){
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler, getRelUrl());		
		syncThread.execute(new EnumMethodType[0]);
	}
	
	public String getUrl(){
		return baseUrl;
	}
	
	public void setUrl(String url){
		baseUrl = url;
	}
	
	private void requestPageFromUrl(String url){
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler, getRelUrl(url));		
		syncThread.execute(new EnumMethodType[0]);
	}
	
	/**
	 * Restarts from page 1 at url. It clears jsonList and notifies the adapter so old rows
	 * disappear at once. It stores url as baseUrl so later pages build on it, then requests page 1
	 * with the "&" suffix.
	 */
	public void loadData(String url){
		cancelThread(syncThread);
		if(loadingView != null && showLoading()){
			loadingView.setVisibility(View.VISIBLE);
		}
		pageNo = 1;
		if(jsonList != null && listAdapter != null){
			jsonList.clear();
			listAdapter.notifyDataSetChanged();
		}
		setFromLibrary(true);
		setUrl(url);
		syncThread = new StringSyncThread(handler, getRelUrl(url));
		syncThread.execute(new EnumMethodType[0]);
	}
	
	public void setFromLibrary(boolean from){
		fromLibrary = from;
	}
}
