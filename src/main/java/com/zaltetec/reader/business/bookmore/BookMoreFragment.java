/*
 * Network list fragment for the URL in the activity's "loadUrl" extra, shown through
 * MoreBookArrayAdapter. refreshListView parses each response. On success it hands data.name to the
 * hosting activity as the toolbar title, appends every entry of data.data to jsonList, and
 * attaches the adapter. The error view shows only when the response is not a success.
 */
package com.zaltetec.reader.business.bookmore;

import android.os.Bundle;
import android.os.Message;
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

public class BookMoreFragment extends BaseNetListFragment{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new MoreBookArrayAdapter(getActivity(), jsonList, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setListViewStyle(STYLE_LIGHT_BROWN);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.fragment_subbooktype, null);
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
	public String getRelUrl() {
		String url = getActivity().getIntent().getStringExtra("loadUrl");
		return url;
	}
	
	@Override
	public boolean refreshListView(Message msg) {
		// Hidden whether the request succeeded or not.
		if(loadingView != null){
			loadingView.setVisibility(View.INVISIBLE);
		}
		boolean success = false;
		JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
		if(ResultUtil.isSuccess(json)){
			// Expects a response shaped like {"data":{"name":"...","data":[...]}}. The activity is
			// cast to BookMoreActivity, so this fragment must be hosted there.
			JSONObject data = JsonUtil.getJSONObject(json, "data");
			((BookMoreActivity)getActivity()).setTitle(JsonUtil.getString(data, "name"));
			JSONArray array = JsonUtil.getJSONArray(data, "data");
			// A missing or empty array adds nothing, but the list is still shown and counts as
			// success.
			if(array != null && array.length() > 0){
				for(int i = 0; i < array.length(); i++){
					JSONObject out = JsonUtil.getJSONObject(array, i);
					jsonList.add(out);
				}
			}
			success = true;
			listView.setVisibility(View.VISIBLE);
			// With no rows, the ListView shows emptyView in place of the list.
			listView.setEmptyView(emptyView);
			listView.setAdapter(listAdapter);
			listView.scrollTo(0, 0);
		}
		if(errorView != null){
			// INVISIBLE keeps the error view's layout space while hiding it.
			errorView.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
		}
		return success;
	}
}
