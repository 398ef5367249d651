/*
 * Shows the paged list of specials with swipe-to-load-more. The first page is requested in
 * onActivityCreated, and each load-more increments pageNum before requesting the next page. Every
 * request carries a new requestCount, and handleMessage accepts only the reply whose arg1 matches
 * the latest one. Accepted replies are parsed into BookSpecialItem objects and appended to
 * BookSpecialListAdapter. bindSpecialItem fills a row holder from an item for callers outside this
 * class.
 */
package com.zaltetec.reader.business.bookspecial;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookSpecialCoverLoadListener;
import unnamed.BookSpecialListAdapter;
import unnamed.BookSpecialViewHolder;
import unnamed.BookSpecialItem;
import unnamed.SpecialListItemClickListener;

/**
 * 更多专题列表
 */
public class BookSpecialListActivityFragment extends BaseNetListFragment
		implements OnLoadMoreListener {
	/**
	 * Message what code that ties StringSyncThread replies to the case in handleMessage.
	 */
	protected static final int WHATE_SYNC_LOAD_SPECIAL_LIST = 1;
	private ListView specialListView;
	private View progressView;
	private StringSyncThread syncThread;
	BookSpecialListAdapter specialAdapter;
	private int pageSize = 20;
	private View emptyTipView;
	/**
	 * Pages are 1-based; pageNum is the page the latest request asked for.
	 */
	private int pageNum = 1;
	protected SwipeToLoadLayout mSwipeToLoadLayout;
	/**
	 * Counts the requests made so far; each reply's arg1 is compared to it to drop outdated
	 * replies.
	 */
	private int requestCount = 0;
	public LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_book_special_list_layout,
				container, false);
		this.inflater = inflater;
		specialListView = (ListView) view
				.findViewById(R.id.frg_tag_books_special_list_Lv);
		mSwipeToLoadLayout = (SwipeToLoadLayout) view
				.findViewById(R.id.fragment_list_book_swipe_list);
		// The adapter is given this fragment as well as the activity, and row clicks go to a
		// listener that also holds the fragment.
		specialAdapter = new BookSpecialListAdapter(this, getActivity(), 0);
		specialListView.setAdapter(specialAdapter);
		specialListView.setDivider(null);
		specialListView
				.setOnItemClickListener(new SpecialListItemClickListener(this));
		progressView = view.findViewById(R.id.progress_loading);
		emptyTipView = view.findViewById(R.id.empty_tip);
		mSwipeToLoadLayout.setOnLoadMoreListener(this);
		return view;
	}

	@Override
	public String getRelUrl() {
		// Relative path only; with the defaults the first request is
		// /2/special_list?pageSize=20&pageNum=1 and the second asks for pageNum=2.
		return "/2/special_list?pageSize="
				+ pageSize + "&pageNum=" + pageNum;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading indicator is shown after the request starts; handleMessage hides it for
		// every reply, whether outdated or not.
		loadFirstPage();
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	private void loadNextPage() {
		// pageNum advances before getRelUrl builds the URL, so this request asks for the following
		// page.
		pageNum++;
		syncThread = new StringSyncThread(handler, getRelUrl(),
				WHATE_SYNC_LOAD_SPECIAL_LIST, ++requestCount);
		syncThread.execute();
	}

	private void loadFirstPage() {
		syncThread = new StringSyncThread(handler, getRelUrl(),
				WHATE_SYNC_LOAD_SPECIAL_LIST, ++requestCount);
		syncThread.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject res = JsonUtil.getJSONObject((String) msg.obj);
		if (progressView != null) {
			progressView.setVisibility(View.INVISIBLE);
		}
		switch (msg.what) {
		case WHATE_SYNC_LOAD_SPECIAL_LIST:
			// A reply from an older request, such as arg1 2 while requestCount is 3, is ignored,
			// but the spinner and swipe states below are still reset.
			if (msg.arg1 == requestCount) {
				if (ResultUtil.isSuccess(res)) {
					List<BookSpecialItem> tempList = parseSpecials(res);
					specialAdapter.addAll(tempList);
					specialAdapter.notifyDataSetChanged();
				} else {
					// Only a failed first request shows the empty tip; a failed later page leaves
					// the existing items in view.
					if (emptyTipView != null && requestCount == 1) {
						emptyTipView.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		}
		// Both swipe states are cleared for every message, so the refresh and load-more indicators
		// stop after any reply.
		mSwipeToLoadLayout.setRefreshing(false);
		mSwipeToLoadLayout.setLoadingMore(false);
		return true;
	}

	private List<BookSpecialItem> parseSpecials(JSONObject res) {
		// The items sit in a data array nested inside the top-level data object.
		JSONArray models = JsonUtil.getJSONArray(
				JsonUtil.getJSONObject(res, "data"), "data");
		List<BookSpecialItem> sepcialList = new ArrayList<BookSpecialItem>();
		if (models != null) {
			JSONObject obj;
			BookSpecialItem item;
			for (int i = 0; i < models.length(); i++) {
				try {
					obj = (JSONObject) models.get(i);
					item = new BookSpecialItem(this);
					item.title = JsonUtil.getString(obj, "name");
					item.size = JsonUtil.getInt(obj, "id");
					item.number = JsonUtil.getInt(obj, "objectType");
					item.coverUrl = JsonUtil.getString(obj, "bigImg");
					item.summary = JsonUtil.getString(obj, "objUrl");
					item.author = JsonUtil.getString(obj, "introduce");
					sepcialList.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return sepcialList;
	}

	@Override
	public void onLoadMore() {
		loadNextPage();
	}

	public static void bindSpecialItem(
            BookSpecialListActivityFragment bookSpecialListActivityFragment,
            BookSpecialItem bookBean, BookSpecialViewHolder viewHolder) {
		bookSpecialListActivityFragment.fillSpecialItem(bookBean, viewHolder);
	}

	private void fillSpecialItem(BookSpecialItem book,
			BookSpecialViewHolder holder) {
		// Null items or holders leave the row untouched.
		if (book != null && holder != null) {
			holder.title.setText(book.title);
			holder.author.setText(book.author);
			// The cover is shown through displayImage and, when the URL passes strNotNull, is also
			// loaded again with a listener that holds the same holder.
			ImageLoader.getInstance()
					.displayImage(book.coverUrl, holder.cover);
			String coverUrl = book.coverUrl;
			if (StringUtil.strNotNull(coverUrl))
				ImageLoader.getInstance().loadImage(coverUrl,
						new BookSpecialCoverLoadListener(this, holder));
		}
	}
}
