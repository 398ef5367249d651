/*
 * List fragment that loads either a special, identified by the "id" query parameter of the launch
 * URI, or a plain second-level page from the "loadUrl" extra. onAttach reads both from the
 * activity's intent. getFrom picks the special whenever an id is present, and getRelUrl turns that
 * choice into the request URL. refreshListView appends the entries of data.data to jsonList on
 * success and shows the error view otherwise.
 */
package com.zaltetec.reader.business.bookmore;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.MoreBookArrayAdapter;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zaltetec.reader.common.Constants;

public class BookMoreNewFragment extends BaseNetListFragment{
	
	/**
	 * Values returned by getFrom and compared in getRelUrl.
	 */
	private final int sourceSpecial = 1;
	private final int sourceUrl = 2;
	private String specialId;		// 专题
	private String loadUrl;			// 非专题的二级页面数据url
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new MoreBookArrayAdapter(getActivity(), jsonList, null);
	}
	
	public int getFrom() {
		// A non-empty id wins even when a loadUrl extra is also present.
		return !TextUtils.isEmpty(specialId) ? sourceSpecial : sourceUrl;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setListViewStyle(STYLE_LIGHT_BROWN);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.fragment_subbooktype_new, null);
		listView = (ListView)v.findViewById(R.id.subListView);
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		errorView = (ErrorView)inflater.inflate(R.layout.view_error, null);
		errorView.setListener(this);
		emptyView = v.findViewById(R.id.emptyView);
		v.addView(errorView, -1,-1);
		setLoadingView(v);
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Read after super.onAttach, when getActivity() returns the host, so both values are set
		// before the fragment requests its URL.
		super.onAttach(activity);
		Uri uri = getActivity().getIntent().getData();
		if (uri != null) {
			specialId = uri.getQueryParameter("id");
		}
		loadUrl = getActivity().getIntent().getStringExtra("loadUrl");
	}
	
	@Override
	public String getRelUrl() {
		// For example, id "42" gives Constants.serverUrl() + "/2/special/42"; without an id the
		// loadUrl extra is returned as is.
		return getFrom() == sourceSpecial ? Constants.serverUrl() + "/2/special/" + specialId : loadUrl;
	}
	
	@Override
	public boolean refreshListView(Message msg) {
		if(loadingView != null){
			loadingView.setVisibility(View.INVISIBLE);
		}
		boolean success = false;
		JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
		if(ResultUtil.isSuccess(json)){
			JSONObject data = JsonUtil.getJSONObject(json, "data");
			// Only the nested data.data array is used; no title is taken from the response.
			JSONArray array = JsonUtil.getJSONArray(data, "data");
			// A missing or empty array adds no rows but still counts as success, so emptyView is
			// shown.
			if(array != null && array.length() > 0){
				for(int i = 0; i < array.length(); i++){
					JSONObject out = JsonUtil.getJSONObject(array, i);
					jsonList.add(out);
				}
			}
			success = true;
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			listView.setAdapter(listAdapter);
			listView.scrollTo(0, 0);
		}
		// INVISIBLE hides the error view on success while keeping its layout space.
		if(errorView != null){
			errorView.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
		}
		return success;
	}
}
