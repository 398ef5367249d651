/*
 * A ListView that adds a footer row and asks a listener for more data when scrolling idles or
 * flings with the last row on screen. onScroll records whether the last item is showing, and
 * onScrollStateChanged combines that with the loading and hasMore flags to reveal the footer and
 * fire onLoadingMore. The caller must call loadMoreComplete afterwards to allow the next request.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public LoadMoreListView(Context context) {
		super(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter();
		setOnScrollListener(this);
	}

	private View footerView;
	private int footerHeight;
	private TextView footerText;

	private void initFooter() {
		footerView = View.inflate(getContext(), R.layout.layout_footer_view, null);
		// Passing 0 for both specs means UNSPECIFIED, so the unattached footer reports its natural
		// height.
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		// Hide the footer above its own height until loading starts
		footerView.setPadding(0, -footerHeight, 0, 0);
		footerText = (TextView) footerView.findViewById(R.id.foot_text);
		addFooterView(footerView);
	}

	/**
	 * 是否加载
	 */
	private boolean loading = false;
	private boolean atBottom;

	/**
	 * 是否还有更多
	 */
	private boolean hasMore = true;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
			if (atBottom) {
				if (!loading) {
					if (hasMore) {
						// Set before notifying, so later scroll events skip loading until
						// loadMoreComplete clears it.
						loading = true;
						footerView.setPadding(0, 0, 0, 0);
						footerText.setText("正在加载更多...");
						setSelection(getCount());
						if (refreshListener != null) {
							refreshListener.onLoadingMore();
						}
					} else {
						footerView.setPadding(0, 0, 0, 0);
						if (footerText!=null) {
							footerText.setText("已无更多...");
						}
						setSelection(getCount());
					}
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// totalItemCount includes the footer, so with 20 rows the footer at position 20 must be
		// visible.
		if (getLastVisiblePosition() == (totalItemCount - 1)) {
			atBottom = true;
		} else {
			atBottom = false;
		}

	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onLoadingMore();
	}

	/**
	 * Only the flags reset here; the footer keeps its expanded padding.
	 */
	public void loadMoreComplete(boolean hasMore) {
		loading = false;
		this.hasMore = hasMore;
	}
}
