/*
 * Shows the discovery page. Four entry tiles open a ranking web page and three list activities, a
 * ranking button has its own listener, and two grids show book sort categories from
 * EnumBookSortType's male and female arrays. onCreateView wires the tiles and grids to this
 * fragment. It loads both sort arrays before building the grid adapters from them. onItemClick
 * maps a grid position back into the same array to open BookSortActivity for that sort.
 */
package com.zaltetec.reader.business.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.bookSort.BookSortActivity;
import com.zaltetec.reader.business.bookbaoyue.BookBaoYueActivity;
import com.zaltetec.reader.business.bookfree.FreeBookActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialListActivity;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.business.common.WebActivity;
import com.zaltetec.reader.dic.EnumBookSortType;

import unnamed.BookSortArrayAdapter;
import unnamed.FindSearchClickListener;
import com.zaltetec.reader.common.Constants;

public class FindFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * onItemClick compares the clicked parent with these grids by identity to decide which array
	 * to index.
	 */
	private GridView maleGrid;
	private GridView femaleGrid;
	private View headerView;
	private View secondaryHeaderView;
	private TextView titleView;
	private ImageButton rankingButton;
	
	/**
	 * The same arrays are handed to the adapters, so grid position i shows and opens element i.
	 */
	private EnumBookSortType[] maleSorts;
	private EnumBookSortType[] femaleSorts;
	protected BaseAdapter listAdapterMale;
	protected BaseAdapter listAdapterFemale;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find, null);
		
		headerView = view.findViewById(R.id.headerComm);
		secondaryHeaderView = view.findViewById(R.id.headerComm);
		// The title is looked up only when the header exists.
		if (headerView != null) {
			titleView = (TextView)view.findViewById(R.id.title);
		}
		if (titleView != null) {
			titleView.setText("发现");
		}
		
		// These four ids are the cases onClick handles. A click from any other view falls to the
		// default and does nothing.
		view.findViewById(R.id.topRankingContainer).setOnClickListener(this);
		view.findViewById(R.id.tagContainer).setOnClickListener(this);
		view.findViewById(R.id.freeContainer).setOnClickListener(this);
		view.findViewById(R.id.monthContainer).setOnClickListener(this);
		
		rankingButton = (ImageButton)view.findViewById(R.id.buttonRanking);
		if (rankingButton != null) {
			// This button's clicks go to FindSearchClickListener and never reach onClick.
			rankingButton.setOnClickListener(new FindSearchClickListener(this));
		}
		
		// Must run before the adapters are built, because they take maleSorts and femaleSorts.
		loadSorts();
		listAdapterMale = new BookSortArrayAdapter(this, getActivity(), R.layout.book_sort_item, maleSorts);
		listAdapterFemale = new BookSortArrayAdapter(this, getActivity(), R.layout.book_sort_item, femaleSorts);
		
		maleGrid = (GridView)view.findViewById(R.id.male);
		maleGrid.setOnItemClickListener(this);
		maleGrid.setAdapter(listAdapterMale);
		// Turns off the overscroll effect on each grid.
		maleGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		femaleGrid = (GridView)view.findViewById(R.id.female);
		femaleGrid.setOnItemClickListener(this);
		femaleGrid.setAdapter(listAdapterFemale);
		femaleGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		return view;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// This WebActivity intent is built on every click but started only in the ranking case.
		// The other cases build their own intents.
		Intent intent = new Intent(getActivity(), WebActivity.class);
		switch (id) {
		// 1.排行
		case R.id.topRankingContainer:{
			// The page address is the server base URL followed by /2/ranking. It is passed with a
			// fixed title as the loadUrl and titleName extras.
			intent.putExtra("loadUrl", Constants.serverUrl() + "/2/ranking");
			intent.putExtra("titleName", "榜单");
			startActivity(intent);
			break;
		}
		// 2.标签
		case R.id.tagContainer:{
			Intent tagIntent = new Intent(getActivity(), BookSpecialListActivity.class);
			startActivity(tagIntent);
			break;
		}
		// 3.免费
		case R.id.freeContainer:{
			Intent freeIntent = new Intent(getActivity(), FreeBookActivity.class);
			startActivity(freeIntent);
			break;
		}
		// 4.包月
		case R.id.monthContainer:{
			Intent monthIntent = new Intent(getActivity(), BookBaoYueActivity.class);
			startActivity(monthIntent);
			break;
		}
		
		default:
			break;
		}
	}

	/**
	 * Passes the sort's description as titleName and its value as sortId.
	 */
	private void openSortList(EnumBookSortType sort) {
		Intent intent = new Intent(getActivity(), BookSortActivity.class);
		intent.putExtra("titleName", sort.getDesc());
		intent.putExtra("sortId", sort.getValue());
		startActivity(intent);
	}

	/**
	 * Uses the enum's shared arrays as they are.
	 */
	private void loadSorts() {
		maleSorts = EnumBookSortType.maleSorts;
		femaleSorts = EnumBookSortType.femaleSorts;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes straight into the array behind the clicked grid. A click from any other
		// AdapterView is ignored.
		if (parent == maleGrid) {
			openSortList(maleSorts[position]);
		}
		else if (parent == femaleGrid) {
			openSortList(femaleSorts[position]);
		}
		
	}
	
}
