/*
 * Shows paged book search results for the keyword handed in by textChange. Each request fetches
 * one page of /1/search for the current keyword and page number, tagged with a fresh requestId;
 * handleMessage applies only a reply whose arg1 is not below the latest id, appends its books to
 * jsonList and refreshes the adapter. A full page of pageSize items shows a load-more footer, and
 * the next page is then fetched by scrolling to the end or tapping the footer, guarded by
 * isLoading. An empty key cancels the pending request and clears the list.
 */
package com.zaltetec.reader.business.booksearch;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.BookJsonArrayAdapter;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBookFragment extends BaseNetListFragment implements
																		View.OnClickListener,
																		AbsListView.OnScrollListener {
	
	/**
	 * Raised for each request and when results are cleared, so replies carrying an older id are
	 * dropped.
	 */
	private int requestId;
	private String keyword;
	private int page = 1;
	private int pageSize = 20;
	
	private BaseAdapter bookAdapter;
	
	private StringSyncThread searchThread;

	private TextView resultCountView;
	
	private View loadMoreFooter;
	private TextView loadMoreButton;
	
	/**
	 * True from sending a request until its current reply is handled; blocks a second next-page
	 * load meanwhile.
	 */
	private boolean isLoading;
	private int totalCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter reads the inherited jsonList directly, so the list is changed in place and
		// notifyDataSetChanged called afterwards.
		bookAdapter = new BookJsonArrayAdapter(getActivity(), jsonList, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_book, null);
		
		listView = (ListView) view.findViewById(R.id.listView);
		setListViewStyle(STYLE_LIGHT_BROWN);
		
		loadMoreFooter = inflater.inflate(R.layout.item_click_to_load_more, null);
		loadMoreFooter.setOnClickListener(this);
		loadMoreFooter.setVisibility(View.GONE);

		// The footer starts hidden and unselectable; it is attached before setAdapter, which older
		// Android versions require for footer views.
		listView.addFooterView(loadMoreFooter, null, false);
		
		listView.setOnItemClickListener(this);
		listView.setAdapter(bookAdapter);
		listView.setOnScrollListener(this);
		
		loadMoreButton = (TextView) loadMoreFooter.findViewById(R.id.click_load_more_button);
		loadMoreButton.setOnClickListener(this);
		loadMoreButton.setText(R.string.is_loading);
		
		resultCountView = (TextView) view.findViewById(R.id.result_count_show);
		
		loadingView = view.findViewById(R.id.loading);
		setLoadingView(view);
		
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		cancelThread(searchThread);
	}
	
	@Override
	public String getRelUrl() {
		return "";
	}
	
	@Override
	public boolean isUseCache() {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		if (onDestory) return false;
		
		JSONObject jo = JsonUtil.getJSONObject((String) msg.obj);
		
		switch (msg.what) {
		case 1:
			// Example: after a search and then a next page, requestId is 2; a late reply tagged 1
			// fails this test and is not applied.
			if (msg.arg1 >= requestId) {
				disLoading();
				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
				}
				if (ResultUtil.isSuccess(jo)) {
					JSONObject data = JsonUtil.getJSONObject(jo, "data");
					if (data == null) {
						return true;
					}
					totalCount = JsonUtil.getInt(data, "total");
					
					JSONArray array = JsonUtil.getJSONArray(data, "data");
					// No items means no further page, so the footer is hidden and detached;
					// exactly pageSize items, e.g. 20, suggests more and re-attaches the footer if
					// it was removed.
					if (array == null || array.length() == 0) {
						loadMoreFooter.setVisibility(View.GONE);
						listView.removeFooterView(loadMoreFooter);
					} else {
						if (array.length() == pageSize) {
							if (listView.getFooterViewsCount() == 0) {
								listView.addFooterView(loadMoreFooter, null, false);
							}
							loadMoreFooter.setVisibility(View.VISIBLE);
						}
					}
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							jsonList.add(JsonUtil.getJSONObject(array, i));
						}
					}
					// The not-found text is shown only when the adapter holds no books after
					// appending; otherwise the view stays hidden.
					resultCountView.setText(getString(R.string.no_bookName_found));
					resultCountView.setVisibility(bookAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
				} else {
					// A failed reply empties the list and shows the load-failure text instead.
					jsonList.clear();
					
					resultCountView.setVisibility(View.VISIBLE);
					resultCountView.setText(getString(R.string.load_data_fail));
				}
				bookAdapter.notifyDataSetChanged();
				isLoading = false;
			} else {
				// response of an outdated request
				return false;
			}
			break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Positions index jsonList directly; the footer sits after all rows and was added
		// unselectable.
		JSONObject bookObject = jsonList.get(position);
		int id1 = JsonUtil.getInt(bookObject, "id");
		
		openBook(id1);
	}
	
	private void search(String key) {
		// A new keyword restarts at page 1 with an empty list after cancelling any request still
		// running.
		cancelThread(searchThread);
		
		totalCount = 0;
		page = 1;
		if (jsonList != null && jsonList.size() > 0) {
			jsonList.clear();
		}
		keyword = key;
		requestPage();
	}
	
	private void loadNextPage() {
		cancelThread(searchThread);
		
		page++;
		requestPage();
	}
	
	private void requestPage() {
		// Nothing is sent without a keyword. The keyword is URI-encoded, e.g. page 2 of "a b"
		// requests /1/search?queryString=a%20b&page=2.
		if (!StringUtil.strIsNull(keyword)) {
			isLoading = true;
			String url = "/1/search?queryString=" + Uri.encode(keyword) + "&page=" + page;

			searchThread = new StringSyncThread(handler, url, 1, ++requestId);
			searchThread.execute(EnumMethodType.GET);
			
			if (loadingView != null) {
				if (showLoading()) {
					loading();
				}
			}
		}
	}

	public void textChange(String key) {
		// Does nothing until onCreateView has set listView.
		if (listView != null) {
			if (StringUtil.strNotNull(key)) {
				search(key);
			} else {
				listView.setVisibility(View.INVISIBLE);
				resultCountView.setVisibility(View.INVISIBLE);
				
				cancelThread(searchThread);
				// Bumping the id makes any reply already in flight fail the check in
				// handleMessage.
				requestId ++;
				
				jsonList.clear();
				bookAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// Fires when the last row, footer included, is on screen, e.g. first 5 plus 16 visible
		// equals 21 rows for 20 books and the footer; a load starts only if the footer is visible
		// and none is in progress.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (loadMoreFooter != null) {
				if (loadMoreFooter.getVisibility() == View.VISIBLE) {
					if (!isLoading) {
						loadNextPage();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		// Tapping the footer or its button fetches the next page unless one is already loading, in
		// which case a wait toast is shown instead.
		if (!isLoading) {
			loadMoreButton.setText(R.string.is_loading);
			loadNextPage();
		} else {
			Toast.makeText(getActivity(), R.string.please_wait, Toast.LENGTH_SHORT).show();
		}
	}
}
