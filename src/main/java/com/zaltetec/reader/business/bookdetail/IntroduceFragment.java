/*
 * Shows a book's introduction page: an expandable blurb, the chapter count, a grid of recommended
 * books and an ad slot. newInstance packs values from BookDetailParams into the fragment
 * arguments, and onCreate reads them back. onCreateView builds the views, fills the grid from the
 * book detail's recommendation JSON and starts the ad request. Tapping a recommended book opens
 * its detail screen, and showADWeb opens an ad's URL in a web activity.
 */
package com.zaltetec.reader.business.bookdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookDetailSerialize;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.home.adapter.BookArrayAdapterNew;
import com.zaltetec.reader.business.home.adapter.BookArrayAdapterNew.EnumBookArrayLayoutType;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.widget.view.DisScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.IntroduceAdHandler;

public class IntroduceFragment extends BaseNetListFragment implements
		AdapterView.OnItemClickListener,Serializable {

	public String TAG = "IntroduceFragment";

	private String book_introduce;
	private int book_chapter;
	private ExpandableTextView book_intro;
	private TextView book_chap;
	/**
	 * Backing list shared with listAdapter. renderBookListView refills this same list in place, so
	 * the adapter sees the new rows after notifyDataSetChanged.
	 */
	private ArrayList<BookItemBean> bookList = new ArrayList<BookItemBean>();
	

	/**
	 * Message code for the ad reply, passed along with the request in getAdInfo.
	 */
	public static final int WHAT_GET_AD = 100;
	
	public ImageView adImageView;

	public View adView;
	
	protected List<JSONObject> jsonList;

	private BookArrayAdapterNew listAdapter;
	
	private View IntroduceView;
	
	private DisScrollGridView gridView;
	
	private StringSyncThread getAdThread;
	
	private Serializable bookDetail;
	
	/**
	 * Values go into the arguments bundle rather than fields, so onCreate can read them back,
	 * including when the system recreates the fragment from its saved arguments.
	 */
	static IntroduceFragment newInstance(BookDetailParams params) {
	    IntroduceFragment f = new IntroduceFragment();

	    Bundle args = new Bundle();
	    args.putInt("book_chapter", params.book_chapter);
	    args.putString("book_introduce", params.book_introduce);
	    args.putSerializable("book_detail", (Serializable) params.bookdetail);
	    f.setArguments(args);
	    return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		book_introduce = getArguments().getString("book_introduce");
		book_chapter= getArguments().getInt("book_chapter");
		bookDetail=(Serializable) getArguments().getSerializable("book_detail");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntroduceView = inflater.inflate(R.layout.item_infor, container, false);
		
		book_intro = (ExpandableTextView)IntroduceView.findViewById(R.id.book_intro);
		book_chap = (TextView) IntroduceView.findViewById(R.id.book_chap);
		adImageView=(ImageView) IntroduceView.findViewById(R.id.big_ad_img);
		adView=(View)IntroduceView.findViewById(R.id.ad_view);
		// For a book with 120 chapters the text reads 共120章.
		book_chap.setText(("共"+book_chapter+"章"));
		book_intro.setText(book_introduce);

		
		gridView=((DisScrollGridView)IntroduceView.findViewById(R.id.tuijian_grid));
		if (gridView != null) {
		listAdapter = new BookArrayAdapterNew(getActivity(),
				0, bookList,
				EnumBookArrayLayoutType.LAYOUT_3);
		gridView.setAdapter(listAdapter);
		}
		gridView.setOnItemClickListener(this);
		// Runs after the adapter is created, because it ends by notifying listAdapter.
		renderBookListView((BookDetailSerialize)bookDetail);
		getAdInfo();
		return IntroduceView;
	}

	/**
	 * Parses tuijianStr as a JSON array and turns each element into a BookItemBean. A missing or
	 * empty array leaves bookList empty, and the grid is then redrawn with no rows.
	 */
	public void renderBookListView(BookDetailSerialize bookDetailSerialize) {
		bookList.clear();
		jsonList = new ArrayList<JSONObject>();
		JSONArray array = JsonUtil.getJSONArray(bookDetailSerialize.tuijianStr);
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				jsonList.add(JsonUtil.getJSONObject(array, i));
			}
		}
		for (int i = 0; i < jsonList.size(); i++) {
			BookItemBean bean = new BookItemBean(jsonList.get(i));
			bookList.add(bean);
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listAdapter != null) {
			// The tapped position maps straight to an adapter row, and only that book's id is
			// passed to the detail screen.
			BookItemBean bookInfoItem = listAdapter.getItem(position);
			if (bookInfoItem != null) {
				int bookId = bookInfoItem.getId();
				startBookDetailActivity(bookId);
			}
		}
	}

	private void startBookDetailActivity(int bookId) {
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtra("bookId", bookId);
		getActivity().startActivity(intent);

	}

	
	@Override
	public String getRelUrl() {
		// No relative URL is supplied, because the recommended books come from the book detail
		// passed in the arguments.
		return null;
	}
	
	/**
	 * 获取广告数据
	 */
	private void getAdInfo(){
		ReaderApplication.getInstance().getUserSd();
		String relurl = "/1/get/advertisement/bytag?tagId=3";

		// The reply is delivered under WHAT_GET_AD to a Handler created on the calling thread,
		// which wraps an IntroduceAdHandler holding this fragment.
		getAdThread = new StringSyncThread(new Handler(
				new IntroduceAdHandler(this)), relurl, WHAT_GET_AD);
		getAdThread.execute();
	}

	/**
	 * 点击广告展示webview
	 */
	@Override
	public void showADWeb(String loadUrl) {
		// The ad URL reaches ADWebActivity as the loadUrl extra.
		Intent intent = new Intent();
		intent.putExtra("loadUrl", loadUrl);
		intent.setClass(getActivity(), ADWebActivity.class);
		this.startActivity(intent);
	}
	
	
}
