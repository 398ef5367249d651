/*
 * Shows a paged list of reviews for the book whose id comes from the host activity's intent,
 * filtered by best or newest per the showType argument. Messages other than 2 go to the base
 * handler first; this class then records the book owner's id and sets the footer state. Later
 * pages are requested through getMoreReview, which posts a LoadMoreRunnable2, and arrive as
 * message 2 to be appended to jsonList. The footer text and hasMore flag, read by the scroll and
 * footer listeners via the static accessors, follow setGetMoreStatus. Tapping a row opens
 * ReviewDetailActivity, and a review returned under REQUEST_CODE is inserted at the top.
 */
package com.zaltetec.reader.business.review;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ReviewScrollListener;
import unnamed.FooterClickListener2;
import unnamed.LoadMoreRunnable2;
import unnamed.ReviewImageGetter;

/**
 * 书评列表
 *
 */
public class ReviewListFragment extends BaseNetListFragment {

	/**
	 * Footer states passed to setGetMoreStatus; stateEnd is the only negative value.
	 */
	private final int stateFailed = 0;
	private final int stateLoading = 1;
	private final int stateMore = 2;
	private final int stateEnd = -1;

	/**
	 * These share values with the set above, so setGetMoreStatus handles stateIdle as stateLoading
	 * and stateFull as stateMore; only stateEmpty has its own case.
	 */
	private final int stateError = 0;
	private final int stateIdle = 1;
	private final int stateFull = 2;
	private final int stateEmpty = 3;

	private View footerView;
	private StringSyncThread syncThread;

	private String bookName = "";
	/**
	 * User id of the book's owner, read from the first-page response and compared by ReviewAdapter
	 * against each review's authorId.
	 */
	int bookUserId = 0;
	private int showType = 0;
	private int status = stateIdle;

	/**
	 * 1-based page number sent as pageNo; getMoreReview advances it except on refresh.
	 */
	private int page = 1;
	private int pageSize = 10;

	String topLabel;
	String topColor;
	String bestLabel;
	String bestColor;

	private Resources resources;
	private FragmentManager fragmentManager;

	/**
	 * Whether another page may be requested; setGetMoreStatus clears it while loading and at the
	 * end.
	 */
	private boolean hasMore = true;

	public static final int REQUEST_CODE = 100;

	// Accessors used by the listener, runnable and image getter classes
	public static int getStatus(ReviewListFragment fragment) {
		return fragment.status;
	}

	public static Resources getFragmentResources(ReviewListFragment fragment) {
		return fragment.resources;
	}

	public static Handler getHandler(ReviewListFragment fragment) {
		return fragment.handler;
	}

	public static StringSyncThread getSyncThread(ReviewListFragment fragment) {
		return fragment.syncThread;
	}

	public static StringSyncThread setSyncThread(ReviewListFragment fragment, StringSyncThread syncThread) {
		fragment.syncThread = syncThread;
		return syncThread;
	}

	public static boolean hasMore(ReviewListFragment fragment) {
		return fragment.hasMore;
	}

	public static int getPageSize(ReviewListFragment fragment) {
		return fragment.pageSize;
	}

	public static int getPage(ReviewListFragment fragment) {
		return fragment.page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate; without a bundle the list asks for newest
		// reviews and bookName stays empty.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			showType = bundle.getInt("showType");
			bookName = bundle.getString("bookName");
		}
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
		// The adapter shares jsonList, so rows added in handleMessage or onActivityResult show
		// after notifyDataSetChanged.
		listAdapter = new ReviewAdapter(this, getActivity(), R.layout.adapter_review_item, jsonList);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the load-more thread, if one was set, after the base teardown.
		cancelThread(syncThread);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListViewStyle(STYLE_LIGHT_BROWN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		listView.setFooterDividersEnabled(false);
		footerView = inflater.inflate(R.layout.common_footer_simple, null);
		// Resources and labels are cached here, so setGetMoreStatus and ReviewAdapter.getView
		// depend on onCreateView having run.
		resources = this.getResources();
		topColor = resources.getString(R.color.mark_top_color);
		topLabel = resources.getString(R.string.review_top);
		bestColor = resources.getString(R.color.mark_promotion_color);
		bestLabel = resources.getString(R.string.review_best);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new ReviewScrollListener(this));
		footerView.setOnClickListener(new FooterClickListener2(this));
		// ReviewAdapter inflates its rows with this inflater.
		this.layoutInflater = inflater;
		return view;
	}

	public void alert(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	public void getMoreReview(boolean isRefresh) {
		// Re-arms hasMore; a refresh reloads the current page while a normal call moves on, e.g.
		// page 2 becomes 3.
		hasMore = true;
		if (!isRefresh) {
			page++;
		}
		// The request runs after a 500 ms delay on the fragment's handler.
		handler.postDelayed(new LoadMoreRunnable2(this), 500);
	}

	@Override
	public String getRelUrl() {
		String url = null;
		// Null when the fragment is detached, since there is no activity to read bookId from; a
		// missing bookId becomes 0.
		if (isAdded()) {
			url = "/book/" + getActivity().getIntent().getIntExtra("bookId", 0) + "/review?showType=" + ((showType == 1) ? "best" : "newest");
		}
		return url;
	}
	
	public String getReviewUrl(int pageSize, int page) {
		// E.g. bookId 12, best, pageSize 10, page 2 gives
		// "/book/12/review?showType=best&pageSize=10&pageNo=2".
		return getRelUrl() + "&pageSize=" + pageSize + "&pageNo=" + page;
	}

	public void setGetMoreStatus(int newStatus) {
		// status is stored before the switch, so listeners see the new value even when no case
		// matches, and the footer text is then set empty.
		this.status = newStatus;
		String text = "";
		switch (newStatus) {
		case stateFailed:
			hasMore = true;
			text = resources.getString(R.string.list_more_failed);
			break;
		case stateLoading:
			hasMore = false;
			text = resources.getString(R.string.common_loading);
			break;
		case stateMore:
			hasMore = true;
			text = resources.getString(R.string.list_more_text);
			break;
		case stateEnd:
			footerView.setVisibility(View.GONE);
			hasMore = false;
			text = resources.getString(R.string.common_loading);
			break;
		case stateEmpty:
			hasMore = true;
			text = resources.getString(R.string.review_empty);
		}
		((TextView)footerView).setText(text);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = true;
		// After destruction the message is reported unhandled and nothing is touched.
		if (onDestory) {
			result = false;
		} else {
			JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
			switch (msg.what) {
			// Message 2 is a load-more reply: its data array is appended, skipping null entries.
			case 2:
				if (ResultUtil.isSuccess(jsonObject)) {
					JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
					// A missing or empty array shows the empty-review text.
					if (jsonArray == null || jsonArray.length() <= 0) {
						setGetMoreStatus(stateEmpty);
					} else {
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject review = JsonUtil.getJSONObject(jsonArray, i);
							if (review != null) {
								jsonList.add(review);
							}
						}
						listAdapter.notifyDataSetChanged();
						int totalPage = JsonUtil.getInt(jsonObject, "totalPage");
						// Fewer rows than pageSize marks the last page: 6 of 10 hides the footer;
						// a full page with totalPage equal to page or 0 gives stateFull, otherwise
						// stateIdle.
						if (length < pageSize) {
							setGetMoreStatus(stateEnd);
						} else if (totalPage == page || totalPage == 0) {
							setGetMoreStatus(stateFull);
						} else {
							setGetMoreStatus(stateIdle);
						}
					}
				} else {
					// A non-success reply shows the retry text and allows loading again.
					setGetMoreStatus(stateFailed);
				}
				break;
			default:
				// After the base handler, page 1 with totalPage 3 gives stateIdle, while totalPage
				// 1 or 0 gives stateFull.
				super.handleMessage(msg);
				if (ResultUtil.isSuccess(jsonObject)) {
					bookUserId = JsonUtil.getInt(jsonObject, "bookUserId");
					int totalPage = JsonUtil.getInt(jsonObject, "totalPage");
					if (totalPage != page && totalPage != 0) {
						setGetMoreStatus(stateIdle);
					} else {
						setGetMoreStatus(stateFull);
					}
				}
				break;
			}
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View position, int index, long id) {
		// Looks up the tapped row's review by index and opens it by its reviewId.
		JSONObject jsonObject = jsonList.get(index);
		int reviewId = JsonUtil.getInt(jsonObject, "reviewId");
		openReview(reviewId);
	}

	protected void openReview(int reviewId) {
		Intent intent = new Intent(getActivity(), ReviewDetailActivity.class);
		intent.putExtra("reviewId", reviewId);
		intent.putExtra("bookName", bookName);
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only when both codes equal REQUEST_CODE is the returned review JSON placed first in the
		// list.
		if (REQUEST_CODE == requestCode && REQUEST_CODE == resultCode) {
			String json = data.getStringExtra("review");
			JSONObject review = JsonUtil.getJSONObject(json);
			jsonList.add(0, review);
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Built with the fragment itself at construction; ReviewAdapter passes it to Html.fromHtml for
	 * review titles.
	 */
	Html.ImageGetter imageGetter = new ReviewImageGetter(this);
	LayoutInflater layoutInflater;
}
